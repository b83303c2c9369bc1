package com.norromex.libview;

/**
 * Progress of GifDecoder.decodeLzwBlock, carried from one data sub-block to the next.
 */
class LzwState {
	final GifDecoder owner;
	/** Pixels in the frame and the next one to write. */
	int pixelCount;
	int pixelIndex;
	/** LZW minimum code size and the codes it defines. */
	int codeSize;
	int clearCode;
	int endCode;
	/** Next free table entry and the previous code (-1 right after a clear code). */
	int nextCode;
	int lastCode;
	/** Current code width and its mask. */
	int codeBits;
	int codeMask;
	/** Counter for filling the root entries of the table. */
	int initIndex;
	/** Bits read but not yet used (bitCount of them, lowest first). */
	int bitValue;
	int bitCount;
	/** Bytes of the current sub-block not read yet, its length, and the next byte to read. */
	int pendingBytes;
	int blockLength;
	int blockPosition;
	/** First byte of the last decoded string. */
	int firstCode;
	/** Entries on the pixel stack. */
	int stackTop;

	LzwState(GifDecoder owner) {
		this.owner = owner;
	}
}
