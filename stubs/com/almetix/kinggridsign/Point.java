/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.kinggridsign;

/**
 * One point of a handwriting stroke.
 */
public class Point {
    private float x;
    private float y;
    private float radius;
    private int color;
    private int state;

    /**
     * @param state 0 starts a stroke, -1 ends it
     */
    public Point(float x, float y, float radius, int color, int state) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.color = color;
        this.state = state;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getRadius() {
        return radius;
    }

    public int getColor() {
        return color;
    }

    public int getState() {
        return state;
    }
}
