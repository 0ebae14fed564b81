package com.lornero.utils;

/**
 * Mutable pair of floats whose fields are public and set freely.
 */
public class Vector2fUtils {
    public float x;
    public float y;

    public Vector2fUtils(float x,float y){
        this.x=x;
        this.y=y;
    }
}
