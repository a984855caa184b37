package com.telnoza.syncscreen;

import com.telnoza.syncscreen.client.ClientScreens;
import com.telnoza.syncscreen.net.InputPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2501;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_7225;

/**
 * A Sync Screen: a rectangle of screen blocks whose anchor holds one shared
 * playback state. Screens can be linked into a group; linked screens mirror
 * the state of their main screen, referenced via {@link #master}.
 */
public class ScreenBlockEntity extends class_2586 {

	public static final int MAX_SIZE = 32;
	public static final int MAX_QUEUE = 50;
	public static final int MAX_HISTORY = 25;
	/** Page opened when someone starts browsing on an idle screen. */
	public static final String HOME_PAGE = "https://duckduckgo.com";
	/** Duration value meaning "live / unbounded stream" instead of a known length. */
	public static final double LIVE = -1.0;

	/** Default range within which a player counts as watching a screen. */
	private static final double WATCH_RANGE = 64.0;

	/**
	 * Registry of formed anchors on the server, used for overlap, range and leader lookups. Weak
	 * keys let an entity that was dropped without forget() still be collected. Code that can
	 * unform or change screens while looping iterates a copy.
	 */
	private static final Set<ScreenBlockEntity> SERVER_ANCHORS =
			Collections.newSetFromMap(new WeakHashMap<>());

	public record QueueEntry(String url, String by) {
	}

	public record HistoryEntry(String url, String title, String by) {
	}

	private boolean formed;
	private class_2350 face = class_2350.field_11043;
	private int w = 1, h = 1;

	/** Main screen this one is linked to, or null. */
	private class_2338 master;
	/** On a main screen: positions of the screens linked to it. */
	private final Set<class_2338> members = new LinkedHashSet<>();
	/** The main screen's rectangle size, mirrored on linked screens. */
	private int groupW, groupH;

	// --- Shared playback state (authoritative on the master) ---
	private String url = "";
	/** Server epoch millis at which the video position was zero. */
	private long startMs;
	private boolean paused;
	private double pausedAt;
	/** Length in seconds, {@link #LIVE} for a live stream, or 0 while still unknown. */
	private double duration;
	/** Video title, for history and the keyboard display. Empty until the page reports it. */
	private String title = "";
	private final List<QueueEntry> queue = new ArrayList<>();
	/** Most-recent first. */
	private final List<HistoryEntry> history = new ArrayList<>();
	private long changedAt;

	/** Player currently browsing live on this screen, or null. Browsing is exclusive. */
	private UUID leader;
	/** Increments when a group command overrides the leader's playback. */
	private int cmdSeq;
	/** Server time until which leader reports are ignored (just after an override). */
	private long ignoreLeaderUntil;
	/**
	 * Inputs recorded while browsing live, so clients can catch up on those they
	 * missed. Cleared whenever a new page starts; capped at {@link #MAX_INPUT_LOG}.
	 */
	private final List<InputPayload> inputLog = new ArrayList<>();
	private int inputSeq;
	private static final int MAX_INPUT_LOG = 400;

	private final Set<UUID> skipVotes = new HashSet<>();
	private int votes, votesNeeded;
	/** One-shot: reconcile with the group the first time this entity ticks. */
	private boolean reconciled;
	/** Last comparator output applied to the blocks, -1 = none yet. */
	private int lastOutput = -1;
	private boolean powered;
	/** When the room was first seen empty; 0 if it isn't. */
	private long emptySince;

	public ScreenBlockEntity(class_2338 pos, class_2680 state) {
		super(SyncScreen.SCREEN_BE.get(), pos, state);
	}

	// --- Accessors ---

	public boolean isFormed() {
		return formed;
	}

	public class_2350 getFace() {
		return face;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public boolean isPaused() {
		return paused;
	}

	public double getDuration() {
		return duration;
	}

	public List<QueueEntry> getQueue() {
		return Collections.unmodifiableList(queue);
	}

	public List<HistoryEntry> getHistory() {
		return Collections.unmodifiableList(history);
	}

	public UUID getLeader() {
		return leader;
	}

	public boolean isBrowsing() {
		return leader != null;
	}

	public int getCmdSeq() {
		return cmdSeq;
	}

	public boolean isLive() {
		return duration == LIVE;
	}

	public int getVotes() {
		return votes;
	}

	public int getVotesNeeded() {
		return votesNeeded;
	}

	public boolean isLinked() {
		return master != null || !members.isEmpty();
	}

	/** Position identifying this screen's group: the main screen's position. */
	public class_2338 groupKey() {
		return master != null ? master : field_11867;
	}

	/** Width of the group's main screen, falling back to this screen's own width. */
	public int groupW() {
		return master != null && groupW > 0 ? groupW : w;
	}

	public int groupH() {
		return master != null && groupH > 0 ? groupH : h;
	}

	/** Center of this screen's face. */
	public class_243 center() {
		return ScreenFaces.center(field_11867, face, w, h);
	}

	/**
	 * Seconds into the video at the given {@link System#currentTimeMillis()}.
	 */
	public double positionAt(long serverNowMs) {
		if (paused) {
			return pausedAt;
		}
		return Math.max(0, (serverNowMs - startMs) / 1000.0);
	}

	/** The block entity whose state this one actually shares. */
	public ScreenBlockEntity owner() {
		// Only trust the main screen when it is loaded, formed and still lists this position.
		// Otherwise this screen acts on its own state, so a dangling link never throws.
		if (master != null && field_11863 != null && field_11863.method_8477(master)) {
			return field_11863.method_8321(master) instanceof ScreenBlockEntity be
					&& be.formed && be.members.contains(field_11867) ? be : this;
		}
		return this;
	}

	/** Every loaded linked screen of a main screen (empty on a linked one). */
	private List<ScreenBlockEntity> loadedMembers() {
		List<ScreenBlockEntity> out = new ArrayList<>();
		// A linked screen never fans out. Member entries whose entity no longer points back here
		// are stale and are skipped rather than pruned.
		if (field_11863 == null || master != null) {
			return out;
		}
		for (class_2338 pos : members) {
			if (field_11863.method_8477(pos) && field_11863.method_8321(pos) instanceof ScreenBlockEntity be
					&& be.formed && field_11867.equals(be.master)) {
				out.add(be);
			}
		}
		return out;
	}

	// --- Building ---

	/**
	 * A cell that may be part of a screen: a sync screen block whose front is not
	 * covered by a solid block.
	 */
	private static boolean isCell(class_1937 level, class_2338 pos, class_2350 face) {
		if (!(level.method_8320(pos).method_26204() instanceof ScreenBlock)) {
			return false;
		}
		class_2338 front = pos.method_10093(face);
		// The face-side neighbour must not be a solid block, otherwise the cell cannot be part of
		// a screen.
		return !level.method_8320(front).method_26216(level, front);
	}

	/**
	 * Forms a screen from a right-clicked cell: walks to the rectangle's corner,
	 * measures its size and checks it is filled in. Returns a message for the
	 * player describing the result.
	 */
	public static class_2561 form(class_3218 level, class_2338 clicked, class_2350 face) {
		if (!isCell(level, clicked, face)) {
			return class_2561.method_43470("Something is blocking the front of this screen");
		}
		class_2350 right = ScreenFaces.right(face);
		class_2350 up = ScreenFaces.up(face);
		class_2338 anchor = clicked;
		int steps = 0;
		// Walk against "right" and then against "up" to reach the corner cell. Each walk is capped
		// at MAX_SIZE steps so an oversized wall cannot loop far.
		while (steps < MAX_SIZE && isCell(level, anchor.method_10093(right.method_10153()), face)) {
			anchor = anchor.method_10093(right.method_10153());
			steps++;
		}
		steps = 0;
		while (steps < MAX_SIZE && isCell(level, anchor.method_10093(up.method_10153()), face)) {
			anchor = anchor.method_10093(up.method_10153());
			steps++;
		}
		// Width is measured along the corner's row and height along its column, each at most
		// MAX_SIZE. Holes elsewhere are caught by the full check below.
		int width = 0;
		while (width < MAX_SIZE && isCell(level, ScreenFaces.cell(anchor, face, width, 0), face)) {
			width++;
		}
		int height = 0;
		while (height < MAX_SIZE && isCell(level, ScreenFaces.cell(anchor, face, 0, height), face)) {
			height++;
		}
		Set<class_2338> cells = new HashSet<>();
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				class_2338 cell = ScreenFaces.cell(anchor, face, x, y);
				if (!isCell(level, cell, face)) {
					return class_2561.method_43470("Screens have to be a filled-in rectangle");
				}
				// Stored as immutable copies so the set is safe to keep while positions are
				// reused.
				cells.add(cell.method_10062());
			}
		}
		if (!(level.method_8321(anchor) instanceof ScreenBlockEntity target)) {
			return class_2561.method_43470("Screen is broken");
		}
		// Re-clicking an unchanged screen must not wipe what it is playing.
		if (target.formed && target.face == face && target.w == width && target.h == height) {
			return class_2561.method_43470("Screen is already set up (" + width + " x " + height + ")");
		}
		// Keep whatever an overlapping screen was already showing.
		String keptUrl = "";
		long keptStart = 0;
		boolean keptPaused = false;
		double keptPausedAt = 0;
		// Iterates a copy because unform() removes entries from SERVER_ANCHORS. Only the first
		// overlapping screen with a URL passes on its URL and timing. Its duration, title, queue
		// and history are lost along with every other overlapping screen.
		for (ScreenBlockEntity other : Set.copyOf(SERVER_ANCHORS)) {
			if (other.field_11863 == level && other.formed && !other.method_11015() && overlaps(other, cells)) {
				if (keptUrl.isEmpty() && !other.url.isEmpty()) {
					keptUrl = other.url;
					keptStart = other.startMs;
					keptPaused = other.paused;
					keptPausedAt = other.pausedAt;
				}
				other.unform();
			}
		}
		target.formed = true;
		target.face = face;
		target.w = width;
		target.h = height;
		target.url = keptUrl;
		target.startMs = keptStart;
		target.paused = keptPaused;
		target.pausedAt = keptPausedAt;
		// Forces applyOutput to rewrite the lit state even if the cached value matches.
		target.lastOutput = -1;
		SERVER_ANCHORS.add(target);
		target.sync();
		return class_2561.method_43470("Screen ready: " + width + " x " + height
				+ ". Use a Sync Keyboard nearby to control it.");
	}

	private static boolean overlaps(ScreenBlockEntity other, Set<class_2338> cells) {
		for (int x = 0; x < other.w; x++) {
			for (int y = 0; y < other.h; y++) {
				if (cells.contains(ScreenFaces.cell(other.field_11867, other.face, x, y))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Drop this entire screen back to plain sync screen blocks. */
	private void unform() {
		// A linked screen leaves its group; a main screen releases its linked screens.
		if (master != null) {
			// Group bookkeeping is settled before the state is cleared, so partners still see this
			// screen as linked while they detach.
			leaveGroup();
		} else if (!members.isEmpty()) {
			unlinkAll();
		}
		formed = false;
		// Runs after formed is false, so the output drops to 0 and the blocks go dark.
		applyOutput();
		url = "";
		paused = false;
		duration = 0;
		title = "";
		leader = null;
		queue.clear();
		SERVER_ANCHORS.remove(this);
		syncSelf();
	}

	// --- Server tick ---

	public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, ScreenBlockEntity be) {
		if (!be.formed) {
			return;
		}
		if (!be.reconciled) {
			be.reconcile();
		}
		// Auto-skip when the video has ended, so the queue keeps flowing.
		// Only the screen that owns its state does this.
		ScreenBlockEntity owner = be.owner();
		// Linked screens never auto-skip or auto-pause themselves. Their main screen does it and
		// pushes the result.
		if (owner == be) {
			if (!be.url.isEmpty() && !be.paused && be.leader == null) {
				double elapsed = be.positionAt(System.currentTimeMillis());
				// Gives a 1.5 second grace past the reported length, e.g. a 200 s video skips once
				// more than 201.5 s have elapsed. Live streams (duration -1) never auto-skip, and
				// neither does a screen being browsed.
				if (be.duration > 0 && elapsed > be.duration + 1.5) {
					be.skip();
				} else if (be.duration == 0 && !be.queue.isEmpty()
						&& elapsed > 45 && be.field_11863.method_8510() % 20 == 0
						&& !be.watchers().isEmpty()) {
					// Duration never reported: don't let the queue stall behind it
					// while someone is watching.
					be.skip();
				}
			}
			if (level.method_8510() % 20 == 0) {
				be.checkEmpty();
			}
		}
		// Integrity check runs once a second per screen, at a tick offset taken from its packed
		// position so screens spread out. floorMod keeps the offset in 0..19 for negative packed
		// values.
		if (level.method_8510() % 20 != Math.floorMod(pos.method_10063(), 20)) {
			return;
		}
		for (int x = 0; x < be.w; x++) {
			for (int y = 0; y < be.h; y++) {
				if (!isCell(level, ScreenFaces.cell(pos, be.face, x, y), be.face)) {
					be.unform();
					return;
				}
			}
		}
	}

	/**
	 * Reconciles this entity with its group once after loading: a linked screen
	 * whose main screen is gone becomes a solo screen, otherwise whichever side
	 * changed most recently wins.
	 */
	private void reconcile() {
		// Set first, so this runs once per load even when the main screen isn't loaded yet. In
		// that case the link is left as is.
		reconciled = true;
		if (master != null) {
			if (field_11863.method_8477(master)) {
				ScreenBlockEntity owner = owner();
				// The main screen is loaded but no longer formed, or no longer lists this screen.
				if (owner == this) {
					master = null; // the main screen is gone
					syncSelf();
				} else if (changedAt > owner.changedAt) {
					owner.copyPlayback(this); // this screen kept the newer state
					owner.sync();
				} else {
					copyFrom(owner);
					syncSelf();
				}
			}
			return;
		}
		// Main screen: follow a newer loaded linked screen.
		ScreenBlockEntity newest = this;
		for (ScreenBlockEntity m : loadedMembers()) {
			if (m.changedAt > newest.changedAt) {
				newest = m;
			}
		}
		if (newest != this) {
			copyPlayback(newest);
		}
		// sync() also calls applyOutput, so only a solo screen needs it here.
		if (!members.isEmpty()) {
			sync(); // pushes the (possibly copied) state to every linked screen
		} else {
			applyOutput();
		}
	}

	/**
	 * Pauses playback once nobody has been within the configured range for the
	 * configured number of seconds.
	 */
	private void checkEmpty() {
		int seconds = ServerConfig.AUTO_PAUSE_SECONDS.get();
		// emptySince == 0 means "not counting". A setting of 0 or less disables auto-pause. Idle,
		// paused or browsed screens never count.
		if (seconds <= 0 || url.isEmpty() || paused || leader != null) {
			emptySince = 0;
			return;
		}
		if (!watchers(ServerConfig.AUTO_PAUSE_RANGE.get()).isEmpty()) {
			emptySince = 0;
			return;
		}
		long now = System.currentTimeMillis();
		if (emptySince == 0) {
			emptySince = now;
		} else if (now - emptySince > seconds * 1000L) {
			emptySince = 0;
			pause();
		}
	}

	/** Connected players close enough to any screen of the group. */
	public List<class_3222> watchers() {
		return watchers(WATCH_RANGE);
	}

	public List<class_3222> watchers(double range) {
		List<class_3222> out = new ArrayList<>();
		if (!(field_11863 instanceof class_3218 server)) {
			return out;
		}
		List<class_243> spots = new ArrayList<>();
		spots.add(center());
		for (ScreenBlockEntity m : loadedMembers()) {
			spots.add(m.center());
		}
		for (class_3222 player : server.method_18456()) {
			for (class_243 spot : spots) {
				// Squared distances avoid a square root, e.g. range 64 compares against 4096. The
				// break counts a player once even when near several screens of the group.
				if (player.method_5707(spot) <= range * range) {
					out.add(player);
					break;
				}
			}
		}
		return out;
	}

	/** Sends a message to every player watching this screen. */
	private void tell(class_2561 msg) {
		for (class_3222 player : watchers()) {
			player.method_43496(msg);
		}
	}

	// --- Live-browsing input log ---

	/**
	 * Stamps an input with the next sequence number and this group's key and
	 * stores it. The sequence keeps counting across log clears.
	 */
	public InputPayload recordInput(InputPayload in) {
		in = in.withSeq(++inputSeq).withPos(groupKey());
		inputLog.add(in);
		// Drops the oldest entry. A client further behind than 400 inputs only gets the newest
		// 400.
		if (inputLog.size() > MAX_INPUT_LOG) {
			inputLog.remove(0);
		}
		return in;
	}

	/** Inputs with seq greater than {@code seq}, oldest first. */
	public List<InputPayload> inputsAfter(int seq) {
		List<InputPayload> out = new ArrayList<>();
		for (InputPayload in : inputLog) {
			if (in.seq() > seq) {
				out.add(in);
			}
		}
		return out;
	}

	/** Positions of this screen (first) and its loaded linked screens. */
	public List<class_2338> groupPositions() {
		List<class_2338> out = new ArrayList<>();
		out.add(field_11867);
		for (ScreenBlockEntity m : loadedMembers()) {
			out.add(m.field_11867);
		}
		return out;
	}

	/** A group play/pause/seek overrides the leader's own playback state. */
	private void overrideLeader() {
		if (leader != null) {
			cmdSeq++;
			// For 2 seconds, leader reports are dropped. Otherwise a report sent before the
			// override would undo it. cmdSeq tells the leader's client that an override happened.
			ignoreLeaderUntil = System.currentTimeMillis() + 2000;
		}
	}

	// --- Range queries (used by the keyboard) ---

	/** The registered, formed screen anchor containing this cell, or null. */
	public static ScreenBlockEntity anchorContaining(class_1937 level, class_2338 cell) {
		for (ScreenBlockEntity be : SERVER_ANCHORS) {
			if (be.field_11863 == level && be.formed && !be.method_11015()) {
				for (int x = 0; x < be.w; x++) {
					for (int y = 0; y < be.h; y++) {
						if (ScreenFaces.cell(be.field_11867, be.face, x, y).equals(cell)) {
							return be;
						}
					}
				}
			}
		}
		return null;
	}

	/** Drops any active browse-mode sessions held by this player. */
	public static void releaseLeader(class_1657 player) {
		for (ScreenBlockEntity be : Set.copyOf(SERVER_ANCHORS)) {
			be.stopBrowsing(player);
		}
	}

	/**
	 * The nearest formed screen to a point, within range.
	 */
	public static ScreenBlockEntity nearest(class_1937 level, class_243 from, double maxDistance) {
		ScreenBlockEntity best = null;
		double bestSq = maxDistance * maxDistance;
		for (ScreenBlockEntity be : SERVER_ANCHORS) {
			if (be.field_11863 != level || !be.formed || be.method_11015()) {
				continue;
			}
			double d = be.center().method_1025(from);
			// <= lets a later screen at exactly the same distance win. Screens beyond maxDistance
			// never qualify because bestSq starts at its square.
			if (d <= bestSq) {
				bestSq = d;
				best = be;
			}
		}
		return best;
	}

	// --- Linking ---

	/**
	 * Links another screen into this screen's group so all of them play the
	 * same state. The other screen leaves any group it was in and mirrors the
	 * main screen's state.
	 */
	public static class_2561 link(ScreenBlockEntity main, ScreenBlockEntity other) {
		ScreenBlockEntity owner = main.owner();
		// owner() fell back to main itself, so main is linked to a main screen that isn't loaded.
		if (owner.master != null) {
			return class_2561.method_43470("That screens main screen isn't loaded, go closer to it first");
		}
		if (other == owner || owner.members.contains(other.field_11867)) {
			return class_2561.method_43470("Those screens are already linked");
		}
		// Groups are one level deep: a screen that leads its own group cannot become a member.
		if (other.master == null && !other.members.isEmpty()) {
			return class_2561.method_43470("That screen already has its own linked screens."
					+ " Unlink them first (sneak right-click it twice)");
		}
		if (other.master != null) {
			other.leaveGroup();
		}
		other.master = owner.field_11867;
		// Stored as an immutable copy, since the set outlives this call.
		owner.members.add(other.field_11867.method_10062());
		other.copyFrom(owner);
		// Forces the joining screen's blocks to take the group's lit state.
		other.lastOutput = -1;
		other.syncSelf();
		owner.sync();
		return class_2561.method_43470("Linked. " + (owner.members.size() + 1)
				+ " screens now play the same thing");
	}

	/** Removes this screen from its group, or releases the group it leads. */
	public class_2561 unlink() {
		if (master != null) {
			leaveGroup();
			return class_2561.method_43470("Screen unlinked");
		}
		if (!members.isEmpty()) {
			int count = members.size();
			unlinkAll();
			return class_2561.method_43470("Unlinked " + count + " screen" + (count == 1 ? "" : "s")
					+ " from this one");
		}
		return class_2561.method_43470("This screen isn't linked to anything");
	}

	/** This linked screen steps out of its group. */
	private void leaveGroup() {
		ScreenBlockEntity owner = owner();
		// If the main screen isn't loaded, its member entry stays behind. loadedMembers ignores it
		// because this screen's master becomes null.
		if (owner != this) {
			owner.members.remove(field_11867);
			owner.method_5431();
		}
		master = null;
		leader = null;
		syncSelf();
	}

	/** The main screen releases the whole group: linked screens become plain screens. */
	private void unlinkAll() {
		// Unloaded members keep pointing here. When they load, owner() fails the membership check
		// and reconcile makes them solo.
		for (ScreenBlockEntity m : loadedMembers()) {
			m.master = null;
			m.leader = null;
			m.syncSelf();
		}
		members.clear();
		syncSelf();
	}

	/** Copies the playback state, queue, history and change time. */
	private void copyPlayback(ScreenBlockEntity source) {
		url = source.url;
		startMs = source.startMs;
		paused = source.paused;
		pausedAt = source.pausedAt;
		duration = source.duration;
		title = source.title;
		queue.clear();
		queue.addAll(source.queue);
		history.clear();
		history.addAll(source.history);
		changedAt = source.changedAt;
	}

	/** A linked screen mirrors its main screen's whole shared state, rectangle size included. */
	private void copyFrom(ScreenBlockEntity source) {
		copyPlayback(source);
		leader = source.leader;
		cmdSeq = source.cmdSeq;
		votes = source.votes;
		votesNeeded = source.votesNeeded;
		// The main screen's own size, read by groupW()/groupH() on the linked screen.
		groupW = source.w;
		groupH = source.h;
	}

	// --- Redstone ---

	/**
	 * A rising redstone edge on any cell of this screen toggles the group's
	 * play/pause state.
	 */
	public void checkRedstone() {
		if (field_11863 == null || field_11863.field_9236) {
			return;
		}
		boolean now = false;
		for (int x = 0; x < w && !now; x++) {
			for (int y = 0; y < h && !now; y++) {
				if (field_11863.method_49803(ScreenFaces.cell(field_11867, face, x, y))) {
					now = true;
				}
			}
		}
		// Only a rising edge toggles, so a lever held on doesn't flip the state every update. Any
		// powered cell counts. The toggle goes to the owner so the whole group follows.
		if (now && !powered) {
			ScreenBlockEntity owner = owner();
			if (!owner.url.isEmpty()) {
				if (owner.paused) {
					owner.resume();
				} else {
					owner.pause();
				}
			}
		}
		powered = now;
	}

	// --- Comparator output ---

	/**
	 * What a comparator reads: 0 when nothing is loaded, 8 while paused,
	 * 15 while playing.
	 */
	public int comparatorOutput() {
		// 0 is idle or unformed, 8 is paused, 15 is playing. The blocks are lit for any non-zero
		// value.
		if (!formed || url.isEmpty()) {
			return 0;
		}
		return paused ? 8 : 15;
	}

	/**
	 * Pushes the current output to every block of this screen, server-side
	 * only: updates the {@link ScreenBlock#LIT} property and notifies neighbors.
	 */
	private void applyOutput() {
		if (!(field_11863 instanceof class_3218 server)) {
			return;
		}
		int out = comparatorOutput();
		// Cached value avoids rewriting every block and notifying neighbours when nothing changed.
		if (out == lastOutput) {
			return;
		}
		lastOutput = out;
		boolean lit = out > 0;
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				class_2338 cell = ScreenFaces.cell(field_11867, face, x, y);
				class_2680 cellState = server.method_8320(cell);
				if (cellState.method_26204() instanceof ScreenBlock) {
					if (cellState.method_11654(ScreenBlock.LIT) != lit) {
						server.method_8652(cell, cellState.method_11657(ScreenBlock.LIT, lit), 18);
					}
					server.method_8455(cell, cellState.method_26204());
				}
			}
		}
	}

	// --- Playback commands ---

	/** Starts a new video and records it in the history. */
	public void play(String newUrl, String by) {
		play(newUrl, by, true);
	}

	private void play(String newUrl, String by, boolean remember) {
		url = newUrl;
		startMs = System.currentTimeMillis();
		paused = false;
		pausedAt = 0;
		duration = 0;
		title = "";
		skipVotes.clear();
		votes = 0;
		votesNeeded = 0;
		inputLog.clear(); // a new page makes old inputs meaningless
		// remember is false for leader navigation and the browse home page. Consecutive plays of
		// the same URL add one history entry. The oldest entries beyond MAX_HISTORY are dropped.
		if (remember && (history.isEmpty() || !history.get(0).url().equals(newUrl))) {
			history.add(0, new HistoryEntry(newUrl, "", by));
			while (history.size() > MAX_HISTORY) {
				history.remove(history.size() - 1);
			}
		}
		sync();
	}

	/**
	 * Plays immediately when the screen is idle, else appends to the queue.
	 * Returns false when the queue is full.
	 */
	public boolean enqueue(String newUrl, String by) {
		// An idle screen plays at once, so this path ignores the queue cap.
		if (url.isEmpty()) {
			play(newUrl, by);
			return true;
		}
		if (queue.size() >= MAX_QUEUE) {
			return false;
		}
		queue.add(new QueueEntry(newUrl, by));
		sync();
		return true;
	}

	/**
	 * Starts the next queued video (becoming idle when the queue is empty).
	 */
	public void skip() {
		if (queue.isEmpty()) {
			stop();
		} else {
			QueueEntry next = queue.remove(0);
			play(next.url(), next.by());
		}
	}

	/**
	 * Removes a queue entry only if it is still the entry the client saw at that
	 * row. Players may only remove their own entries unless they have permission
	 * level 2.
	 */
	public void removeFromQueue(int index, String expectedUrl, class_3222 player) {
		if (index < 0 || index >= queue.size()) {
			return;
		}
		QueueEntry e = queue.get(index);
		// Index plus URL must both match, so a row that shifted since the client saw it is left
		// alone.
		if (!e.url().equals(expectedUrl)) {
			return;
		}
		// Entries loaded from the old plain-string queue have an empty "by". Only permission level
		// 2 can remove those.
		if (!e.by().equals(player.method_7334().getName())
				&& !player.method_5687(2)) {
			player.method_7353(
					class_2561.method_43470("You can only remove your own videos from the queue"), true);
			return;
		}
		queue.remove(index);
		sync();
	}

	/**
	 * With vote-skip enabled, a majority of watchers is needed to skip;
	 * otherwise the skip happens at once.
	 */
	public void requestSkip(class_3222 player) {
		if (!ServerConfig.VOTE_SKIP.get() || url.isEmpty()) {
			skip();
			return;
		}
		skipVotes.add(player.method_5667());
		// A majority of current watchers, e.g. 5 watchers need 3 votes. With no watchers, one vote
		// passes. The voter need not be among the watchers.
		int needed = watchers().size() / 2 + 1;
		if (skipVotes.size() >= needed) {
			tell(class_2561.method_43470("Vote passed, skipping"));
			skip();
		} else {
			votes = skipVotes.size();
			votesNeeded = needed;
			tell(class_2561.method_43470(player.method_7334().getName() + " voted to skip ("
					+ votes + "/" + needed + ")"));
			sync();
		}
	}

	public void clearQueue() {
		queue.clear();
		sync();
	}

	/** Records the reported video length; a live stream reports {@link #LIVE}. */
	public void reportDuration(String forUrl, double seconds) {
		if (!forUrl.equals(url)) {
			return;
		}
		// A live report only counts while the length is still unknown. It never replaces a known
		// length.
		if (seconds == LIVE) {
			if (duration == 0) {
				duration = LIVE;
				sync();
			}
			return;
		}
		// Ignore implausible values and reports too close to the known length.
		if (seconds <= 1 || Double.isInfinite(seconds)) {
			return;
		}
		if (duration > 0 && Math.abs(duration - seconds) < 1.0) {
			return;
		}
		duration = seconds;
		sync();
	}

	/** Video title reported by the page. */
	public void reportTitle(String forUrl, String newTitle) {
		if (!forUrl.equals(url)) {
			return;
		}
		// Normalize whitespace, strip the " - YouTube" suffix and limit the length.
		String clean = newTitle.replaceAll("\\s+", " ").trim();
		if (clean.endsWith(" - YouTube")) {
			clean = clean.substring(0, clean.length() - " - YouTube".length()).trim();
		}
		if (clean.length() > 150) {
			clean = clean.substring(0, 150).trim();
		}
		if (clean.isEmpty() || clean.equalsIgnoreCase("YouTube") || clean.equals(title)) {
			return;
		}
		boolean first = title.isEmpty();
		title = clean;
		// Only the newest history entry is updated, and only when it is the current URL. Browsed
		// pages are not remembered, so they never match.
		if (!history.isEmpty() && history.get(0).url().equals(url)) {
			HistoryEntry old = history.get(0);
			history.set(0, new HistoryEntry(old.url(), clean, old.by()));
		}
		sync();
		// Announced only for the first title of a video, and not while someone is browsing.
		if (first && leader == null) {
			tell(class_2561.method_43470("Now playing: " + clean));
		}
	}

	// --- Leader (live-browse) control ---

	/** Makes the player the leader, opening the home page on an idle screen. */
	public void startBrowsing(class_1657 player) {
		// Replaces any current leader. The leader's UUID reaches clients via the update tag.
		leader = player.method_5667();
		if (url.isEmpty()) {
			play(HOME_PAGE, player.method_7334().getName(), false);
		} else {
			sync();
		}
	}

	public void stopBrowsing(class_1657 player) {
		if (!player.method_5667().equals(leader)) {
			return;
		}
		leader = null;
		sync();
	}

	public boolean isLeader(class_1657 player) {
		return player.method_5667().equals(leader);
	}

	/** Leader navigating to a new page starts it for the whole screen, without history. */
	public void navigate(class_1657 player, String newUrl) {
		if (!isLeader(player) || newUrl.equals(url)) {
			return;
		}
		play(newUrl, player.method_7334().getName(), false);
	}

	/** Leader telling us where their playhead is; resyncs on change, otherwise just saves. */
	public void leaderReport(class_1657 player, double seconds, boolean nowPaused, long oneWayMs) {
		if (!isLeader(player) || seconds < 0) {
			return;
		}
		long now = System.currentTimeMillis();
		if (now < ignoreLeaderUntil) {
			return;
		}
		double current = positionAt(now);
		// While playing, add the one-way latency the report spent in transit.
		double reported = seconds + (nowPaused ? 0 : oneWayMs / 1000.0);
		// A client resync only happens on a pause flip or more than 0.25 s of drift. Otherwise the
		// state is just marked dirty.
		boolean changed = nowPaused != paused || Math.abs(current - reported) > 0.25;
		paused = nowPaused;
		pausedAt = reported;
		// Both timing fields are rewritten, so positionAt returns the reported value whether
		// paused or playing.
		startMs = now - (long) (reported * 1000);
		if (changed) {
			sync();
		} else {
			method_5431();
		}
	}

	// --- Playback seek ---

	public void pause() {
		if (paused || url.isEmpty()) {
			return;
		}
		pausedAt = positionAt(System.currentTimeMillis());
		paused = true;
		overrideLeader();
		sync();
	}

	public void resume() {
		if (!paused) {
			return;
		}
		// Shifts the start so playback continues from pausedAt, e.g. 90 s paused gives startMs =
		// now - 90000.
		startMs = System.currentTimeMillis() - (long) (pausedAt * 1000);
		paused = false;
		overrideLeader();
		sync();
	}

	public void seekTo(double seconds) {
		if (url.isEmpty()) {
			return;
		}
		seconds = Math.max(0, seconds);
		if (paused) {
			pausedAt = seconds;
		} else {
			startMs = System.currentTimeMillis() - (long) (seconds * 1000);
		}
		overrideLeader();
		sync();
	}

	public void seekBy(double delta) {
		seekTo(positionAt(System.currentTimeMillis()) + delta);
	}

	/** Back to the idle screen. */
	public void stop() {
		url = "";
		paused = false;
		pausedAt = 0;
		duration = 0;
		title = "";
		skipVotes.clear();
		votes = 0;
		votesNeeded = 0;
		// The queue is kept.
		sync();
	}

	// --- Sync ---

	/** Stamps the change time, syncs this screen, then copies the state to the group. */
	private void sync() {
		// Stamped before copying, so copyPlayback gives every member the same changedAt that
		// reconcile compares.
		changedAt = System.currentTimeMillis();
		syncSelf();
		for (ScreenBlockEntity m : loadedMembers()) {
			m.copyFrom(this);
			m.syncSelf();
		}
	}

	private void syncSelf() {
		method_5431();
		if (field_11863 != null && !field_11863.field_9236) {
			applyOutput();
			// Flag 3 includes notifying clients, which makes them request the update tag.
			field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
		}
	}

	// --- Persistence ---

	@Override
	protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
		super.method_11007(tag, registries);
		tag.method_10556("Formed", formed);
		// An unformed screen saves only the flag. Its URL, queue and history are not kept.
		if (!formed) {
			return;
		}
		tag.method_10582("Face", face.method_15434());
		tag.method_10569("W", w);
		tag.method_10569("H", h);
		if (master != null) {
			tag.method_10544("Master", master.method_10063());
			tag.method_10569("GW", groupW);
			tag.method_10569("GH", groupH);
		}
		if (!members.isEmpty()) {
			tag.method_10566("Members", new class_2501(members.stream().mapToLong(class_2338::method_10063).toArray()));
		}
		tag.method_10582("Url", url);
		tag.method_10544("StartMs", startMs);
		tag.method_10556("Paused", paused);
		tag.method_10549("PausedAt", pausedAt);
		tag.method_10549("Duration", duration);
		tag.method_10582("Title", title);
		tag.method_10544("ChangedAt", changedAt);
		class_2499 queueTag = new class_2499();
		for (QueueEntry e : queue) {
			class_2487 entryTag = new class_2487();
			entryTag.method_10582("U", e.url());
			entryTag.method_10582("B", e.by());
			queueTag.add(entryTag);
		}
		tag.method_10566("Queue", queueTag);
		class_2499 historyTag = new class_2499();
		for (HistoryEntry e : history) {
			class_2487 entryTag = new class_2487();
			entryTag.method_10582("U", e.url());
			entryTag.method_10582("T", e.title());
			entryTag.method_10582("B", e.by());
			historyTag.add(entryTag);
		}
		tag.method_10566("History", historyTag);
	}

	@Override
	protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
		super.method_11014(tag, registries);
		formed = tag.method_10577("Formed");
		class_2350 dir = class_2350.method_10168(tag.method_10558("Face"));
		face = dir != null ? dir : class_2350.field_11043;
		// Clamped so a damaged tag cannot give a zero or oversized rectangle.
		w = class_3532.method_15340(tag.method_10550("W"), 1, MAX_SIZE);
		h = class_3532.method_15340(tag.method_10550("H"), 1, MAX_SIZE);
		master = tag.method_10545("Master") ? class_2338.method_10092(tag.method_10537("Master")) : null;
		groupW = tag.method_10550("GW");
		groupH = tag.method_10550("GH");
		members.clear();
		for (long packed : tag.method_10565("Members")) {
			members.add(class_2338.method_10092(packed));
		}
		url = tag.method_10558("Url");
		startMs = tag.method_10537("StartMs");
		paused = tag.method_10577("Paused");
		pausedAt = tag.method_10574("PausedAt");
		duration = tag.method_10574("Duration");
		title = tag.method_10558("Title");
		changedAt = tag.method_10537("ChangedAt");
		queue.clear();
		class_2499 queueTag = tag.method_10554("Queue", 10);
		for (int i = 0; i < queueTag.size(); i++) {
			queue.add(new QueueEntry(queueTag.method_10602(i).method_10558("U"),
					queueTag.method_10602(i).method_10558("B")));
		}
		// Queues saved as plain url strings, without who queued them.
		for (class_2520 legacy : tag.method_10554("Queue", 8)) {
			queue.add(new QueueEntry(legacy.method_10714(), ""));
		}
		history.clear();
		class_2499 historyTag = tag.method_10554("History", 10);
		for (int i = 0; i < historyTag.size(); i++) {
			class_2487 entry = historyTag.method_10602(i);
			history.add(new HistoryEntry(entry.method_10558("U"), entry.method_10558("T"), entry.method_10558("B")));
		}
		// Leader, CmdSeq and votes are written only into the client update tag. On a server load
		// they come back null or zero.
		leader = tag.method_25928("Leader") ? tag.method_25926("Leader") : null;
		cmdSeq = tag.method_10550("CmdSeq");
		votes = tag.method_10550("Votes");
		votesNeeded = tag.method_10550("VotesNeeded");
	}

	@Override
	public class_2487 method_16887(class_7225.class_7874 registries) {
		class_2487 tag = method_58692(registries);
		// Clients don't need the linked screen positions.
		tag.method_10551("Members");
		if (leader != null) {
			tag.method_25927("Leader", leader);
		}
		tag.method_10569("CmdSeq", cmdSeq);
		tag.method_10569("Votes", votes);
		tag.method_10569("VotesNeeded", votesNeeded);
		return tag;
	}

	@Override
	public class_2596<class_2602> method_38235() {
		return class_2622.method_38585(this);
	}

	public void onLoad() {
		if (field_11863 == null) {
			return;
		}
		// Clients track every screen. The server only registers formed ones, which form() adds
		// later.
		if (field_11863.field_9236) {
			ClientScreens.track(this);
		} else if (formed) {
			SERVER_ANCHORS.add(this);
		}
	}

	@Override
	public void method_11012() {
		super.method_11012();
		forget();
	}

	public void onChunkUnloaded() {
		forget();
	}

	/**
	 * Called on removal and on chunk unload, so the registries never keep an unloaded screen.
	 */
	private void forget() {
		if (field_11863 == null) {
			return;
		}
		if (field_11863.field_9236) {
			ClientScreens.untrack(this);
		} else {
			SERVER_ANCHORS.remove(this);
		}
	}
}
