package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the GPUImage filter MainAct takes its colour base with (colorBitmap), the base of
 * the black-and-white list: it turns the picture black and white, each pixel its luminance, as g.
 */
public class s extends g {
}
