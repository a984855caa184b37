// Stand-in for JCEF's settings: only the console log levels.
package org.cef;

public class CefSettings {
    public enum LogSeverity { LOGSEVERITY_INFO }
}
