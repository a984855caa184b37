// Stand-in for MCEF's renderer: only the texture id, which a first loaded page assigns.
package com.cinemamod.mcef;

public class MCEFRenderer {
    int textureId;

    public int getTextureID() {
        return textureId;
    }
}
