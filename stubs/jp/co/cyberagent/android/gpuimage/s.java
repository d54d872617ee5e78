package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the GPUImage colour filter MainAct takes its colour base with. Made with no
 * argument, as MainAct makes it, it keeps colours as they are.
 */
public class s extends n {
}
