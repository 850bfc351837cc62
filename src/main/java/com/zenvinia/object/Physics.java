/*
 * Static helpers that create Box2D ground bodies, tag each one "ground" and record it in a shared
 * tracking set with a counter. Bodies come either from TMX map objects (a box, or a sloped line
 * chosen by the object's first property) or from horizontal lines. Each creation path first
 * rejects null arguments and a locked world, then asks canCreateBody, which refuses at 500 tracked
 * bodies and prunes inactive ones from 400 up. destroyBody is the matching removal path, and
 * forceCleanup resets tracking without touching the world.
 */
package com.zenvinia.object;

import android.util.Log;

import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectProperty;
import org.andengine.extension.tmx.TMXProperties;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Physics {

	private static final ConcurrentLinkedQueue<Body> bodyPool = new ConcurrentLinkedQueue<>();
	private static final int MAX_POOL_SIZE = 50;

	// Body count management
	private static final int MAX_ACTIVE_BODIES = 500; // Hard limit for physics bodies
	/**
	 * Written only under bodyCountLock; volatile lets getActiveBodyCount read it without taking
	 * the lock.
	 */
	private static volatile int activeBodyCount = 0;
	private static final Object bodyCountLock = new Object();
	private static final int CLEANUP_THRESHOLD = 400; // Trigger cleanup at this
														// count

	private static final Set<Body> trackedBodies = Collections
			.synchronizedSet(new HashSet<Body>());

	// Check if we can create a body
	private static boolean canCreateBody() {
		// The lock order is bodyCountLock first, then the set's own monitor, here as in
		// safeTrackBody and destroyBody, and added code should keep that order. Between 400 and
		// 499 this prunes and then returns true whether or not anything was freed.
		synchronized (bodyCountLock) {
			if (activeBodyCount >= MAX_ACTIVE_BODIES) {
				android.util.Log.w("Physics", "Maximum active bodies reached: "
						+ activeBodyCount);
				return false;
			}
			if (activeBodyCount >= CLEANUP_THRESHOLD) {
				// Trigger automatic cleanup when approaching limit
				cleanupInactiveBodies();
			}
			return true;
		}
	}

	private static void cleanupInactiveBodies() {
		// Iterating a synchronized set needs its monitor held, and removals are gathered first so
		// the set is not changed during iteration.
		synchronized (trackedBodies) {
			Set<Body> toRemove = new HashSet<>();
			for (Body body : trackedBodies) {
				try {
					// A body whose access throws is treated like an inactive one and dropped.
					if (body == null || !body.isActive()) {
						toRemove.add(body);
					}
				} catch (Exception e) {
					android.util.Log.w("Physics",
							"Body access failed during cleanup, removing: "
									+ e.getMessage());
					toRemove.add(body);
				}
			}
			for (Body body : toRemove) {
				trackedBodies.remove(body);
				synchronized (bodyCountLock) {
					// Clamped at zero so the count cannot go negative if it has fallen below the
					// set's size.
					activeBodyCount = Math.max(0, activeBodyCount - 1);
				}
			}
		}
	}

	// Minimum line length to prevent zero-length bodies
	private static final float MIN_LINE_LENGTH = 0.1f;

	// Valid coordinate bounds
	private static final float MAX_COORDINATE = 10000f;
	private static final float MIN_COORDINATE = -10000f;

	public static void createBody(TMXObject endPoint, PhysicsWorld world,
			FixtureDef pFixtureDef, FixtureDef FIXTURE_DEF) {

		// NULL CHECKS
		if (endPoint == null || world == null || pFixtureDef == null
				|| FIXTURE_DEF == null) {
			android.util.Log
					.w("Physics", "createBody: null parameters detected");
			return;
		}

		int endPointHeight = endPoint.getHeight();
		int endPointWidth = endPoint.getWidth();
		// endPointLeft holds the object's y and endPointTop holds its x.
		int endPointLeft = endPoint.getY();
		int endPointTop = endPoint.getX();

		if (world.isLocked()) {
			android.util.Log.w("Physics", "createBody: physicsWorld is locked");
			return;
		}

		// Check body limit before creating
		if (!canCreateBody()) {
			android.util.Log.w("Physics", "Cannot create body - limit reached");
			return;
		}

		try {
			TMXProperties<TMXObjectProperty> list = endPoint.getTMXObjectProperties();
			// With no properties, a static box is built at the object's centre with y flipped
			// against 704: x = 100, y = 600, width 64, height 32 gives centre (132, 88).
			if (list.size() == 0) {

				Body Body = PhysicsFactory.createBoxBody(world, endPointTop
						+ (endPointWidth / 2), 704 - endPointLeft
						- (endPointHeight / 2), endPointWidth, endPointHeight,
						0f, BodyDef.BodyType.StaticBody, pFixtureDef);

				// NULL CHECK
				if (Body != null) {
					Body.setUserData("ground");
					safeTrackBody(Body);
				}
			} else {
				// A first property of "-1" gives a line falling from left to right: x = 0, y =
				// 600, width 64, height 32 gives (0, 103) to (64, 72).
				if (list.get(0).getValue().equals("-1")) {
					final Vector2 p1 = new Vector2(
							(endPointTop), (703 - endPointLeft));

					final Vector2 p2 = new Vector2(
							(endPointTop + endPointWidth), (704 - endPointLeft - endPointHeight));

					Body Body = PhysicsFactory.createLineBody(
							world, p1.x, p1.y, p2.x, p2.y, FIXTURE_DEF);

					// NULL CHECK
					if (Body != null) {
						Body.setUserData("ground");
						safeTrackBody(Body);
					}

				} else {
					// A value of "1" mirrors it into a rising line, (0, 72) to (64, 103) for the
					// same object, and any other value creates no body.
					if (list.get(0).getValue().equals("1")) {
						final Vector2 p1 = new Vector2(endPointTop, (704
								- endPointLeft - endPointHeight));

						final Vector2 p2 = new Vector2(endPointTop
								+ endPointWidth, (703 - endPointLeft));

						Body Body = PhysicsFactory
								.createLineBody(world, p1.x, p1.y, p2.x, p2.y,
										FIXTURE_DEF);

						// NULL CHECK
						if (Body != null) {
							Body.setUserData("ground");
							safeTrackBody(Body);
						}

					}
				}
			}
		} catch (Exception e) {
			// Any exception, for example a first property whose value is null, ends the call with
			// no body created or tracked.
			e.getMessage();
		}
	}

	/**
	 * Builds a horizontal line at height toy from fromx to tox, dividing every coordinate by 32
	 * first: toy = 64, fromx = 0, tox = 320 gives (0, 2) to (10, 2). Returns null when any check
	 * fails or creation throws.
	 */
	public static Body createLineBody(float toy, float fromx, float tox,
			PhysicsWorld PhysicsWorld, FixtureDef pFixtureDef, FixtureDef FIXTURE_DEF) {

		// NULL CHECKS
		if (PhysicsWorld == null || pFixtureDef == null) {
			android.util.Log.w("Physics",
					"createLineBody: null physicsWorld or FIXTURE_DEF");
			return null;
		}

		if (PhysicsWorld.isLocked()) {
			android.util.Log.w("Physics",
					"createLineBody: physicsWorld is locked");
			return null;
		}

		// Check body limit
		if (!canCreateBody()) {
			return null;
		}

		// Validate coordinates
		if (!validateCoordinates(toy, fromx, tox)) {
			return null;
		}

		try {
			// Synchronize on the physics world
			synchronized (PhysicsWorld) {
				final Vector2 p1 = new Vector2(
						(fromx / 32), (toy / 32));

				final Vector2 p2 = new Vector2((tox / 32),
						(toy / 32));

				Body Body = PhysicsFactory
						.createLineBody(PhysicsWorld, p1.x,
								p1.y, p2.x, p2.y, pFixtureDef);

				if (Body != null) {
					Body.setUserData("ground");
					safeTrackBody(Body);
				}

				return Body;
			}
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	/**
	 * Dividing by 32f keeps the fractions that integer division would drop, so 40 becomes 1.25 and
	 * not 1. The ints widen to float for validateCoordinates.
	 */
	public static Body createLineBody(int toy, int fromx, int tox,
			PhysicsWorld PhysicsWorld, FixtureDef pFixtureDef, FixtureDef FIXTURE_DEF) {

		// NULL CHECKS
		if (PhysicsWorld == null || pFixtureDef == null) {
			android.util.Log.w("Physics",
					"createLineBody: null physicsWorld or FIXTURE_DEF");
			return null;
		}

		if (PhysicsWorld.isLocked()) {
			android.util.Log.w("Physics",
					"createLineBody: physicsWorld is locked");
			return null;
		}

		// Check body limit
		if (!canCreateBody()) {
			return null;
		}

		// Validate coordinates
		if (!validateCoordinates(toy, fromx, tox)) {
			return null;
		}

		try {
			// Synchronize on the physics world
			synchronized (PhysicsWorld) {
				final Vector2 p1 = new Vector2(
						(fromx / 32f), (toy / 32f));

				final Vector2 p2 = new Vector2((tox / 32f),
						(toy / 32f));

				Body Body = PhysicsFactory
						.createLineBody(PhysicsWorld, p1.x,
								p1.y, p2.x, p2.y, pFixtureDef);

				if (Body != null) {
					Body.setUserData("ground");
					safeTrackBody(Body);
				}

				return Body;
			}
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	// Safely destroy body with proper synchronization
	public static void destroyBody(PhysicsWorld PhysicsWorld, Body body) {
		// NULL CHECKS
		if (PhysicsWorld == null || body == null) {
			return;
		}

		try {
			synchronized (PhysicsWorld) {
				// Check if body is still valid before destroying
				boolean bodyActive = false;
				try {
					// If isActive throws, bodyActive stays false and the destroy is skipped.
					bodyActive = body.isActive();
				} catch (Exception e) {
					// Body is already destroyed or invalid
					android.util.Log.w("Physics",
							"Body already destroyed or invalid during destroy: "
									+ e.getMessage());
				}

				// A locked world or an inactive body leaves the body in the world, while the
				// tracking below still forgets it.
				if (!PhysicsWorld.isLocked() && bodyActive) {
					PhysicsWorld.destroyBody(body);
				}

				// Always remove from tracking, even if the body was not
				// destroyed
				synchronized (bodyCountLock) {
					// The count drops only if the body was tracked, so destroying the same body
					// twice decrements only once.
					if (trackedBodies.remove(body)) {
						activeBodyCount = Math.max(0, activeBodyCount - 1);
					}
				}
			}
		} catch (Exception e) {
			e.getMessage();

			// Ensure tracking cleanup even on exception
			synchronized (bodyCountLock) {
				// The same untracking as above, so a failure while destroying still releases the
				// count.
				if (trackedBodies.remove(body)) {
					activeBodyCount = Math.max(0, activeBodyCount - 1);
				}
			}
		}
	}

	// Clear all tracked bodies and reset the count
	public static void forceCleanup() {
		synchronized (bodyCountLock) {
			// Only tracking is reset; no body is destroyed in the world.
			trackedBodies.clear();
			synchronized (bodyCountLock) {
				activeBodyCount = 0;
			}
		}
	}

	// Get current active body count
	public static int getActiveBodyCount() {
		return activeBodyCount;
	}

	// Safely track a body with validation
	private static void safeTrackBody(Body body) {
		if (body == null) {
			android.util.Log.w("Physics", "Attempted to track null body");
			return;
		}

		// Validate body is still active before tracking
		try {
			body.isActive(); // This will throw exception if body is destroyed
			synchronized (bodyCountLock) {
				activeBodyCount++;
				trackedBodies.add(body);
			}
		} catch (Exception e) {
			// Body is already destroyed or invalid - don't track
			e.getMessage();
		}
	}

	// Validate coordinates for NaN, Infinity and bounds
	private static boolean validateCoordinates(float toy, float fromx,
			float tox) {
		// NaN and infinity are rejected before the range check, since NaN fails every comparison
		// and would pass through it.
		if (Float.isNaN(toy) || Float.isInfinite(toy) || Float.isNaN(fromx)
				|| Float.isInfinite(fromx) || Float.isNaN(tox)
				|| Float.isInfinite(tox)) {
			android.util.Log.w("Physics",
					"Invalid coordinates: NaN or Infinite values");
			return false;
		}

		// Each of the three values must lie in [-10000, 10000], inclusive at both ends.
		if (toy < MIN_COORDINATE || toy > MAX_COORDINATE
				|| fromx < MIN_COORDINATE || fromx > MAX_COORDINATE
				|| tox < MIN_COORDINATE || tox > MAX_COORDINATE) {
			android.util.Log.w("Physics", "Coordinates out of bounds");
			return false;
		}

		// Prevent zero or extremely short line length
		float length = tox - fromx;
		// Only the horizontal extent counts because the line is flat: fromx = 5 and tox = 5.05
		// give 0.05, which is below 0.1 and rejected.
		if (Math.abs(length) < MIN_LINE_LENGTH) {
			android.util.Log.w("Physics",
					"Line too short: " + Math.abs(length));
			return false;
		}

		return true;
	}

}
