/*
 * Builds Box2D bodies, each with one fixture, from pixel-space input, dividing positions and sizes
 * by 32 to get world units. Each body creator first returns null on bad input. Otherwise it makes
 * a BodyDef, creates the body through the PhysicsWorld, sets a fresh shape on the caller's
 * FixtureDef, attaches the fixture when a body came back, disposes the shape and returns the body.
 * An exception in that sequence is swallowed and yields null. The overloads that take entities
 * read the scene center, scaled size and rotation, then delegate to the coordinate versions.
 */
package org.andengine.extension.physics.box2d;

import android.util.Log;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.zenvinia.object.enemies.EnemyBase;
import com.badlogic.gdx.math.Vector2;
import org.andengine.entity.IEntity;

import java.util.Objects;

public abstract class PhysicsFactory {

    private static final String TAG = "PhysicsFactory";

    /**
     * Degrees times this factor give radians, so 90 degrees becomes about 1.5708.
     */
    private static final float DEGREE_TO_RAD = 0.017453292F;

    public static Body createBoxBody(
            final PhysicsWorld physicsWorld,
            final float centerX,
            final float centerY,
            final float width,
            final float height,
            final float rotation,
            final BodyDef.BodyType bodyType,
            final FixtureDef fixtureDef) {

        if (physicsWorld == null || fixtureDef == null) {
            return null;
        }

        // Zero or negative sizes are logged and rejected, so a 0 by 10 box returns null.
        if (width <= 0f || height <= 0f) {
            Log.w(TAG, "createBoxBody: invalid dimensions width=" + width + " height=" + height);
            return null;
        }

        try {
            final BodyDef boxBodyDef = new BodyDef();
            boxBodyDef.type = bodyType;
            // Pixels become world units at 32 per unit, so a center of (320, 160) puts the body at
            // (10, 5).
            boxBodyDef.position.x = centerX / 32.0f;
            boxBodyDef.position.y = centerY / 32.0f;

            final Body boxBody = physicsWorld.createBody(boxBodyDef);

            final PolygonShape boxShape = new PolygonShape();
            // setAsBox takes half extents, so a 64 by 32 pixel box gets half sizes 1 and 0.5
            // around the body origin.
            boxShape.setAsBox(
                    width * 0.5f / 32.0f,
                    height * 0.5f / 32.0f);
            // The caller's FixtureDef is changed: its shape field now holds this call's shape.
            fixtureDef.shape = boxShape;

            if (boxBody != null) {
                boxBody.createFixture(fixtureDef);
            }
            boxShape.dispose();

            if (boxBody != null) {
                final Vector2 worldCenter = boxBody.getWorldCenter();
                // Rotation is set only after the fixture exists, by moving the body to its world
                // center and giving it the angle in radians.
                boxBody.setTransform(worldCenter, rotation * DEGREE_TO_RAD);
            }

            return boxBody;
        } catch (final Exception e) {
            e.getMessage();
            return null;
        }
    }

    public static Body createBoxBody(
            final PhysicsWorld physicsWorld,
            final float centerX,
            final float centerY,
            final float width,
            final float height,
            final BodyDef.BodyType bodyType,
            final FixtureDef fixtureDef) {

        // Delegates to the full version with zero rotation.
        return createBoxBody(physicsWorld, centerX, centerY, width, height, 0f, bodyType, fixtureDef);
    }

    public static Body createBoxBody(
            final PhysicsWorld physicsWorld,
            final IEntity entity,
            final BodyDef.BodyType bodyType,
            final FixtureDef fixtureDef) {

        // Size is the entity's width and height times its scale, so a 50 by 20 entity at scale 2
        // makes a 100 by 40 box.
        final float[] centerCoordinates = entity.getSceneCenterCoordinates();
        return createBoxBody(
                physicsWorld,
                centerCoordinates[0],
                centerCoordinates[1],
                entity.getWidth() * entity.getScaleX(),
                entity.getHeight() * entity.getScaleY(),
                entity.getRotation(),
                bodyType,
                fixtureDef);
    }

    public static Body createCircleBody(
            final PhysicsWorld physicsWorld,
            final float centerX,
            final float centerY,
            final float radius,
            final float rotationInDegree,
            final BodyDef.BodyType bodyType,
            final FixtureDef fixtureDef) {

        if (physicsWorld == null || fixtureDef == null) {
            return null;
        }

        if (radius <= 0f) {
            Log.w(TAG, "createCircleBody: invalid radius=" + radius);
            return null;
        }

        try {
            final BodyDef circleBodyDef = new BodyDef();
            circleBodyDef.type = bodyType;
            circleBodyDef.position.x = centerX / 32.0f;
            circleBodyDef.position.y = centerY / 32.0f;
            // Unlike the box version, the angle goes into the BodyDef before the body is created.
            circleBodyDef.angle = rotationInDegree * DEGREE_TO_RAD;

            final Body circleBody = physicsWorld.createBody(circleBodyDef);

            final Shape circleShape = new CircleShape();
            fixtureDef.shape = circleShape;
            circleShape.setRadius(radius / 32.0f);

            if (circleBody != null) {
                circleBody.createFixture(fixtureDef);
            }
            circleShape.dispose();

            return circleBody;
        } catch (final Exception e) {
            e.getMessage();
            return null;
        }
    }

    public static Body createCircleBody(
            final PhysicsWorld pPhysicsWorld,
            final EnemyBase enemy,
            final BodyDef.BodyType pBodyType,
            final FixtureDef pFixtureDef) {

        final float[] centerCoordinates = enemy.getSceneCenterCoordinates();
        final float centerX = centerCoordinates[0];
        final float centerY = centerCoordinates[1];
        // Only the scaled width is used, and half of it becomes the radius: width 64 at scale 1.5
        // gives 48 pixels, or 1.5 world units.
        final float width = enemy.getWidth() * enemy.getScaleX();
        return createCircleBody(pPhysicsWorld, centerX, centerY, width * 0.5f, enemy.getRotation(), pBodyType, pFixtureDef);
    }

    public static FixtureDef createFixtureDef(
            final float density,
            final float elasticity,
            final float friction,
            final boolean sensor,
            final short categoryBits,
            final short maskBits) {

        final FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density;
        // The elasticity argument is stored as restitution; groupIndex 0 leaves filtering to the
        // category and mask bits.
        fixtureDef.restitution = elasticity;
        fixtureDef.friction = friction;
        fixtureDef.isSensor = sensor;
        final Filter filter = fixtureDef.filter;
        filter.categoryBits = categoryBits;
        filter.maskBits = maskBits;
        filter.groupIndex = 0;
        return fixtureDef;
    }

    public static Body createLineBody(
            final PhysicsWorld physicsWorld,
            final float x1,
            final float y1,
            final float x2,
            final float y2,
            final FixtureDef fixtureDef) {

        if (physicsWorld == null || fixtureDef == null) {
            Log.w(TAG, "createLineBody(x1,y1,x2,y2): null world or fixture");
            return null;
        }
        // Body creation is refused and logged while the world is locked during a step.
        if (physicsWorld.mWorld.isLocked()) {
            Log.w(TAG, "createLineBody(x1,y1,x2,y2): world is locked; skipping body creation");
            return null;
        }
        // Any NaN or infinite coordinate returns null without logging.
        if (Float.isInfinite(x1) || Float.isNaN(x1) || Float.isInfinite(y1) || Float.isNaN(y1)
                || Float.isInfinite(x2) || Float.isNaN(x2) || Float.isInfinite(y2) || Float.isNaN(y2)) {
            return null;
        }
        final float ppm = 32.0f;
        final float bx1 = x1 / ppm;
        final float by1 = y1 / ppm;
        final float bx2 = x2 / ppm;
        final float by2 = y2 / ppm;
        // Uses the sum of the absolute differences in world units; endpoints closer than 1e-5,
        // about 0.0003 pixels, are rejected as one point.
        if (Math.abs(bx2 - bx1) + Math.abs(by2 - by1) < 1e-5f) {
            Log.w(TAG, "createLineBody(x1,y1,x2,y2): degenerate edge; skipping");
            return null;
        }

        try {
            final BodyDef lineBodyDef = new BodyDef();
            // The body keeps the default BodyDef position at the origin, so the edge's endpoints
            // act as world coordinates.
            lineBodyDef.type = BodyDef.BodyType.StaticBody;

            final Body lineBody = physicsWorld.createBody(lineBodyDef);

            final EdgeShape lineShape = new EdgeShape();
            final Vector2 v1 = new Vector2(bx1, by1);
            final Vector2 v2 = new Vector2(bx2, by2);

            lineShape.set(v1, v2);
            fixtureDef.shape = lineShape;
            if (lineBody != null) {
                lineBody.createFixture(fixtureDef);
            }

            lineShape.dispose();

            return lineBody;
        } catch (final Exception e) {
            e.getMessage();
            return null;
        }
    }

    public static Body createPolygonBody(
            final PhysicsWorld physicsWorld,
            final IEntity entity,
            Vector2[] vertices,
            final BodyDef.BodyType bodyType,
            final FixtureDef fixtureDef) {

        if (physicsWorld == null || entity == null || fixtureDef == null) {
            return null;
        }
        if (physicsWorld.mWorld.isLocked()) {
            Log.w(TAG, "createPolygonBody: PhysicsWorld is locked; skipping immediate creation");
            return null;
        }

        final int vertexCount = vertices.length;
        // Polygons need 3 to 8 vertices; any other count returns null.
        if (vertexCount < 3 || vertexCount > 8) {
            return null;
        }
        for (Vector2 v : vertices) {
            // A single null or non-finite vertex rejects the whole polygon.
            if (v == null || Float.isInfinite(v.x) || Float.isNaN(v.x) || Float.isInfinite(v.y) || Float.isNaN(v.y)) {
                Objects.toString(v);
                return null;
            }
        }

        // Twice the signed area; its sign gives the winding order.
        float doubleArea = 0f;
        // Shoelace sum over each edge, with the last vertex wrapping to the first: for (0,0),
        // (0,1), (1,0) the terms are 0, -1 and 0, so the sum is -1.
        for (int i = 0; i < vertexCount; i++) {
            final Vector2 v0 = vertices[i];
            final Vector2 v1 = vertices[(i + 1) % vertexCount];
            doubleArea += v0.x * v1.y - v0.y * v1.x;
        }
        // A near-zero area means the points are collinear or coincide, and null is returned.
        if (Math.abs(doubleArea) < 1e-6f) {
            return null;
        }
        // A negative sum means clockwise order, which is reversed in place to counterclockwise;
        // this changes the caller's array, so the example above becomes (1,0), (0,1), (0,0).
        if (doubleArea < 0f) {
            for (int lo = 0, hi = vertexCount - 1; lo < hi; lo++, hi--) {
                final Vector2 t = vertices[lo];
                vertices[lo] = vertices[hi];
                vertices[hi] = t;
            }
        }

        try {
            final BodyDef polygonBodyDef = new BodyDef();
            polygonBodyDef.type = bodyType;

            final float[] centerCoordinates = entity.getSceneCenterCoordinates();
            // Only the body position is divided by 32; the vertices go to the shape unscaled, as
            // offsets from that position.
            polygonBodyDef.position.x = centerCoordinates[0] / 32.0f;
            polygonBodyDef.position.y = centerCoordinates[1] / 32.0f;

            final Body polygonBody = physicsWorld.createBody(polygonBodyDef);

            final PolygonShape polygonShape = new PolygonShape();
            polygonShape.set(vertices);
            fixtureDef.shape = polygonShape;

            if (polygonBody != null) {
                polygonBody.createFixture(fixtureDef);
            }
            polygonShape.dispose();

            return polygonBody;
        } catch (final Exception e) {
            e.getMessage();
            return null;
        }
    }
}
