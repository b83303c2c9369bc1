package com.norromex.libview;

/**
 * One node of GifDecoder's frame list: where the frame starts in the data and the state that
 * getFrameBitmap restores to decode it again.
 */
public class GifFrame {
	final GifDecoder owner;
	/** The next frame, or null for the last one parsed so far. */
	public GifFrame next;
	/** Position just after the frame's image separator. */
	public int readPosition;
	/** Display time of this frame in milliseconds. */
	public int delay;
	public int frameIndex;
	public int disposalMethod;
	public int transparentIndex;
	public int previousDisposal;
	public int previousBackground;
	/** Area of the previous frame, cleared when its disposal asks for it. */
	public int frameLeft;
	public int frameTop;
	public int frameWidth;
	public int frameHeight;
	public boolean hasTransparency;

	public GifFrame(GifDecoder owner, int readPosition, int delay) {
		this.owner = owner;
		this.readPosition = readPosition;
		this.delay = delay;
	}
}
