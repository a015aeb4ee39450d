package cn.com.solrotor.jlibSD4Bar.image;

/**
 * A scanned frame as FrameListener receives it; its data travels beside it.
 */
public class ScanFrame {
}
