/*
 * Stand-in for the GPU renderer library's base image filter (b_2 in the first commit): a filter
 * that keeps no shader and renders nothing.
 */
package com.km.gpuimage;

public class ImageFilter {
}
