// Sync Screen's page script. ClientScreens runs it in every frame of a screen's page twice a second,
// then calls __ssSync and __ssPage. A second run in the same frame finds them defined and leaves them,
// and what must last (the audio nodes, the fill flag) lives on the video element itself.
if (!window.__ssSync) (function () {
    // The film is the largest video; thumbnails and previews are smaller.
    function largest() {
        var best = null, area = -1;
        document.querySelectorAll('video').forEach(function (v) {
            var r = v.getBoundingClientRect(), a = r.width * r.height;
            if (a > area) { best = v; area = a; }
        });
        return best && { v: best, area: area };
    }

    // Sound goes through a stereo panner only once it is needed: an element gets one audio source
    // for its life, so the node is kept on it, and a failure is kept too so it isn't retried.
    function setPan(v, pan) {
        if (v.__ssPan === undefined && pan !== 0) {
            try {
                var ctx = new AudioContext(), node = ctx.createStereoPanner();
                ctx.createMediaElementSource(v).connect(node).connect(ctx.destination);
                v.__ssPan = node;
            } catch (e) {
                v.__ssPan = null;
            }
        }
        if (v.__ssPan) {
            v.__ssPan.pan.value = pan;
            if (v.__ssPan.context.state === 'suspended') v.__ssPan.context.resume();
        }
    }

    // Covers the page with the video while nobody browses it; removing the same properties gives
    // the page its own layout back.
    var FILL = { position: 'fixed', left: '0', top: '0', width: '100vw', height: '100vh',
        'z-index': '2147483647', 'object-fit': 'contain', background: '#000' };
    function setFill(v, fill) {
        for (var k in FILL) {
            if (fill) v.style.setProperty(k, FILL[k], 'important');
            else if (v.__ssFill) v.style.removeProperty(k);
        }
        v.__ssFill = fill;
    }

    window.__ssSync = function (t, paused, volume, lead, fill, pan) {
        var found = largest();
        if (!found) return null;
        var v = found.v, live = v.duration === Infinity, drift, state;
        v.volume = Math.min(1, Math.max(0, volume));
        if (volume > 0) v.muted = false;
        setPan(v, pan);
        setFill(v, fill);
        if (lead) {
            // The leader's page plays as its person drives it; a speed nudged while following is undone.
            if (v.__ssNudged) { v.playbackRate = 1; v.__ssNudged = false; }
            state = 'lead';
        } else {
            if (paused && !v.paused) v.pause();
            // A stream without an end plays live: there is no shared position to follow.
            var target = isFinite(v.duration) ? Math.min(t, v.duration) : t;
            drift = v.currentTime - target;
            if (!live && Math.abs(drift) > 1) {
                // A seek already under way is left to finish, else a slow network would restart it.
                if (!v.seeking) v.currentTime = target;
                v.playbackRate = 1;
            } else if (!live && !paused) {
                // Under a second off: play up to 10% faster or slower until the gap closes.
                v.playbackRate = Math.abs(drift) < 0.05 ? 1 : 1 - Math.max(-0.1, Math.min(0.1, drift / 2));
                v.__ssNudged = v.playbackRate !== 1;
            }
            if (!paused && v.paused && !v.ended) v.play().catch(function () {});
            state = live ? 'live' : v.ended ? 'ended' : paused ? 'paused'
                : v.seeking || v.readyState < 3 ? 'loading' : 'playing';
        }
        var r = { area: Math.round(found.area), cur: +v.currentTime.toFixed(3),
            dur: isFinite(v.duration) ? +v.duration.toFixed(3) : 0, paused: v.paused, state: state };
        if (state === 'playing') r.drift = +drift.toFixed(3);
        // An embedded player's frame is named after its video; a top frame's title is the page's,
        // which ClientScreens gets from __ssPage.
        var vt = v.title || (window !== window.top ? document.title.replace(/ - YouTube$/, '') : '');
        if (vt) r.vt = vt;
        return r;
    };

    window.__ssPage = function () {
        var a = document.activeElement;
        return { page: true, top: window === window.top, title: document.title,
            pw: !!a && a.tagName === 'INPUT' && a.type === 'password',
            sx: Math.round(window.scrollX), sy: Math.round(window.scrollY) };
    };
})();
