package com.norromex.libview;

import android.graphics.Bitmap;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class is a decoder class, decodes GIF images from a byte array and
 * stores GIF related data in the provided fields.
 *
 */
public class GifDecoder {
	/**
	 * Writes the pixels of the current frame into the given buffer.
	 *
	 * @param indexedPixels
	 *            input data with color table index
	 * @param colorTab
	 *            color table convert input data into color int value
	 * @param pixels
	 *            the buffer to write pixels
	 * @param imageW
	 *            screen width
	 * @param imageH
	 *            screen height
	 * @param interlace
	 *            interlaced or not
	 * @param imgLeft
	 *            frame left position
	 * @param imgTop
	 *            frame top position
	 * @param imageWidth
	 *            frame width
	 * @param imageHeight
	 *            frame height
	 */
	public void setPixels(byte[] indexedPixels, int[] colorTab,
			int[] pixels, int imageW, int imageH, boolean interlace,
			int imgLeft, int imgTop, int imageWidth, int imageHeight) {
		// Interlaced rows come in four passes: every 8th row from 0, every 8th from 4, every 4th
		// from 2, every 2nd from 1. A pass that starts past the last row is skipped.
		int pass = 0;
		int step = 8;
		int row = 0;
		for (int i = 0; i < imageHeight; i++) {
			int line = i;
			if (interlace) {
				while (row >= imageHeight && pass < 3) {
					pass++;
					row = 8 >> pass; // 4, 2, 1
					step = 16 >> pass; // 8, 4, 2
				}
				line = row;
				row += step;
			}
			line += imgTop;
			if (line >= imageH) {
				continue;
			}
			int dest = line * imageW + imgLeft;
			int end = Math.min(dest + imageWidth, (line + 1) * imageW);
			int src = i * imageWidth;
			for (; dest < end; dest++, src++) {
				// 0 is the transparent entry (readImage zeroes it), so the base shows through.
				int color = colorTab[indexedPixels[src] & 0xff];
				if (color != 0) {
					pixels[dest] = color;
				}
			}
		}
	}

	/**
	 * LZW decoding of one data sub-block.
	 *
	 * @param data
	 *            input data
	 * @param pixels
	 *            result output data array, contains color table index
	 * @param prefix
	 *            base index array
	 * @param suffix
	 *            correction array
	 * @param pixelStack
	 *            intermediate array
	 * @param state
	 *            the state used to save current decoding progress.
	 * @return the state of the method, 1 stops decoding.
	 */
	public int decodeLzwBlock(byte[] data, byte[] pixels, short[] prefix,
			byte[] suffix, byte[] pixelStack, LzwState state) {
		// One sub-block of state.blockLength bytes. Bits left over at its end stay in bitValue
		// and bitCount for the next call; blockPosition is the byte position inside this block.
		state.blockPosition = 0;
		state.pendingBytes = state.blockLength;
		while (state.pixelIndex < state.pixelCount) {
			if (state.stackTop == 0) {
				if (state.bitCount < state.codeBits) {
					if (state.pendingBytes <= 0) {
						return 0; // need the next sub-block
					}
					state.bitValue |= (data[state.blockPosition++] & 0xff) << state.bitCount;
					state.bitCount += 8;
					state.pendingBytes--;
					continue;
				}
				int code = state.bitValue & state.codeMask;
				state.bitValue >>>= state.codeBits;
				state.bitCount -= state.codeBits;
				if (code == state.clearCode) {
					state.codeBits = state.codeSize + 1;
					state.codeMask = (1 << state.codeBits) - 1;
					state.nextCode = state.clearCode + 2;
					state.lastCode = -1;
					continue;
				}
				if (code == state.endCode || code > state.nextCode
						|| (state.lastCode == -1 && code > state.clearCode)) {
					return 1; // end of information or a broken stream
				}
				if (state.lastCode == -1) {
					pixelStack[state.stackTop++] = suffix[code];
					state.lastCode = code;
					state.firstCode = code;
					continue;
				}
				int inCode = code;
				if (code == state.nextCode) {
					// the code being defined: the previous string plus its own first byte
					pixelStack[state.stackTop++] = (byte) state.firstCode;
					code = state.lastCode;
				}
				while (code > state.clearCode) {
					pixelStack[state.stackTop++] = suffix[code];
					code = prefix[code];
				}
				state.firstCode = suffix[code] & 0xff;
				pixelStack[state.stackTop++] = (byte) state.firstCode;
				// A full table (4096) takes no more entries until the next clear code.
				if (state.nextCode < 4096) {
					prefix[state.nextCode] = (short) state.lastCode;
					suffix[state.nextCode] = (byte) state.firstCode;
					state.nextCode++;
					if ((state.nextCode & state.codeMask) == 0 && state.nextCode < 4096) {
						state.codeBits++;
						state.codeMask += state.nextCode;
					}
				}
				state.lastCode = inCode;
			}
			pixels[state.pixelIndex++] = pixelStack[--state.stackTop];
		}
		return 1; // every pixel of the frame is decoded
	}
	/**
	 * Decoding status.
	 */
	private int status;
	/** The number of frames parsed so far. */
	private int frameCount;
	private byte[] rawData;
	private int readPosition;
	public int screenWidth;
	public int screenHeight;
	private boolean hasGlobalColorTable;
	private int globalColorTableSize;
	private int loopCount = 1; // iterations; 0 = repeat forever
	private int[] globalColorTable;
	/** Active color table */
	private int[] activeColorTable;
	private int backgroundIndex; // background color index
	private int backgroundColor; // background color
	private int pixelAspectRatio; // pixel aspect ratio
	private boolean hasLocalColorTable;
	private int[] localColorTable;
	private boolean interlaced;
	private int localColorTableSize; // local color table size
	private int imageLeft; // current frame location at image
	private int imageTop;
	private int imageWidth; // current frame dimensions
	private int imageHeight;
	private int frameLeft;
	private int frameTop;
	private int frameWidth;
	private int frameHeight;
	private Bitmap previousFrame; // previous frame
	private Bitmap olderFrame;
	private int previousBackgroundColor;
	public Lock lock = new ReentrantLock();

	/** Singly-linked list node contains information of current frame */
	private GifFrame firstFrame;
	private GifFrame frameNode = null;
	private boolean firstFrameReturned = false;

	private byte[] blockBuffer = new byte[256]; // current data block
	private int blockSize = 0; // block size
	private int disposalMethod = 0;
	private int previousDisposal = 0;
	private boolean hasTransparency = false;
	public int frameDelay = 0; // delay in milliseconds
	private int transparentIndex; // transparent color index
	private byte[] indexPixels;
	private byte[] spareBuffer = null;
	/** The state used to save current decoding progress. */
	LzwState decoderState = new LzwState(this);
	/** The current frame bitmap */
	private Bitmap currentFrame;
	private boolean isDone = false;
	/**
	 * LZW algorithm decoding pixel array. Called by readImage to decode the
	 * indexed pixels of the current frame.
	 */
	private void decodeLzwPixels() {
		// The index buffer is reused when it is already large enough for this frame.
		decoderState.pixelCount = imageWidth * imageHeight;

		if (indexPixels == null || indexPixels.length < decoderState.pixelCount) {
			indexPixels = new byte[decoderState.pixelCount]; // allocate new
																// pixel array
		}
		// 4096 entries hold every 12-bit LZW code. The pixel stack has one extra slot.
		if (prefixes == null) {
			prefixes = new short[4096];
		}
		if (suffixes == null) {
			suffixes = new byte[4096];
		}
		if (pixelStack == null) {
			pixelStack = new byte[4096 + 1];
		}

		// readByte returns -1 at the end of the data, so the < 0 check also catches truncated
		// input.
		decoderState.codeSize = readByte(); // get data size (LZW minimum code size)
		// the code table holds 4096 entries, so codes are at most 12 bits wide
		if (decoderState.codeSize < 0 || decoderState.codeSize >= 12) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		// Example: a code size of 8 gives clear 256, end 257, next 258, 9-bit codes and a mask of
		// 511.
		decoderState.clearCode = 1 << decoderState.codeSize;// clear code
		decoderState.endCode = decoderState.clearCode + 1; // end of information
														// code
		decoderState.nextCode = decoderState.clearCode + 2;// next unassigned code
		decoderState.lastCode = -1; // last encoded code
		decoderState.codeBits = decoderState.codeSize + 1;// decoder state information
		decoderState.codeMask = (1 << decoderState.codeBits) - 1;

		// initialize the code table
		decoderState.initIndex = 0;
		// The root codes below the clear code decode to themselves.
		while (decoderState.initIndex < decoderState.clearCode) {
			prefixes[decoderState.initIndex] = 0;
			suffixes[decoderState.initIndex] = (byte) decoderState.initIndex;
			decoderState.initIndex++;
		}
		// All progress counters start at zero for each frame. decodeLzwBlock keeps its
		// position in decoderState between sub-blocks.
		decoderState.bitValue = decoderState.bitCount = decoderState.pendingBytes = decoderState.blockLength = decoderState.firstCode = decoderState.stackTop = decoderState.pixelIndex = decoderState.blockPosition = 0;
		do {
			// Each sub-block (at most 255 bytes, which fits the 256-byte buffer) goes to
			// decodeLzwBlock separately.
			decoderState.blockLength = readBlock();// read data blocks
			if (decoderState.blockLength > 0) {
				int result = decodeLzwBlock(blockBuffer, indexPixels, prefixes,
						suffixes, pixelStack, decoderState);
				// Any sub-blocks still unread are consumed afterwards by skipSubBlocks in
				// readImage.
				if (result == 1) // stop state, do nothing.
					break;
			}
		} while (decoderState.blockLength > 0 );
		// any data left, make it zero.
		for (int i = decoderState.pixelIndex; i < decoderState.pixelCount; i++) {
			indexPixels[i] = 0;
		}
	}
	/**
	 * Checks whether the GIF decoder has run into an error.
	 *
	 * @return true if the status is neither OK nor stopped, false otherwise.
	 */
	private boolean hasError() {
		// STOPPED is not an error. nextFrame sets it once every frame has been parsed.
		return (status != STATUS_OK) && (status != STATUS_STOPPED);
	}
	/**
	 * Resets the GIF decoder's state.
	 */
	private void resetState() {
		// readPosition is left alone here; setData resets it before calling this.
		status = STATUS_OK;
		frameCount = 0;
		firstFrame = null;
		globalColorTable = null;
		localColorTable = null;
		firstFrameReturned = false;
		frameIndex = 0;
		previousDisposal = DISPOSAL_UNSPECIFIED;
		previousFrame = null;
		olderFrame = null;
		currentFrame = null;
	}
	/**
	 * Reads one byte from rawData. If it goes to end of data, it returns -1.
	 *
	 * @return if success, returns the byte read as an integer, otherwise
	 *         returns -1.
	 */
	private int readByte() {
		// Returns 0..255 as unsigned, or -1 at the end of the data.
		int curByte = -1;
		if (readPosition < rawData.length) {
			curByte = rawData[readPosition] & 0xff;
			readPosition++;
		}
		return curByte;
	}
	/**
	 * Decodes the image data from GIF image data. Take the input pixels from
	 * indexPixels, color map from activeColorTable, and write the pixels to
	 * currentFrame.
	 */
	private void renderFrame() {
		int[] dest = null;
		// reuse the buffer if it is large enough
		if (dest == null || dest.length < screenWidth * screenHeight) {
			dest = new int[screenWidth * screenHeight]; // allocate new
		}
		// restore the area of the previous frame according to its disposal
		if (previousDisposal > DISPOSAL_UNSPECIFIED) {
			if (previousDisposal == DISPOSAL_PREVIOUS) // use frame before the
														// previous one
			{
				if ((frameIndex - 2) >= 0) {
					previousFrame = olderFrame;
				} else {
					previousFrame = null;
				}
			}
			// Without a previous bitmap, dest stays all zero, which is fully transparent.
			if (previousFrame != null) {
				previousFrame.getPixels(dest, 0, screenWidth, 0, 0, screenWidth,
						screenHeight);// read the previous frame pixels into dest
										// array.
				if (previousDisposal == DISPOSAL_BACKGROUND) {
					// The area is cleared to transparent when this frame uses transparency,
					// otherwise to the previous frame's background color.
					int color = 0;
					if (!hasTransparency) {
						color = previousBackgroundColor;
					}
					// clear background
					for (int i = 0; i < frameHeight; i++) {
						int n1 = (frameTop + i) * screenWidth + frameLeft;
						int n2 = n1 + frameWidth;
						for (int a = n1; a < n2; a++) {
							dest[a] = color;
						}
					}
				}
			}
		}
		// The frame is drawn over the disposed base, so this must come after the disposal step.
		setPixels(indexPixels, activeColorTable, dest, screenWidth, screenHeight,
				interlaced, imageLeft, imageTop, imageWidth, imageHeight);
		// A new bitmap is created for every frame. saveFrameState keeps references to the last two
		// for disposal.
		currentFrame = Bitmap.createBitmap(dest, screenWidth, screenHeight,
				Bitmap.Config.ARGB_4444);// create a new bitmap for current frame

	}
	/**
	 * Resets the state, parses header and logical screen descriptor, then
	 * reads the content blocks up to the first frame.
	 */
	private int parseGif() {
		resetState();
		if (rawData != null) {
			readHeader();
			if (!hasError()) {
				readContents();
				if (frameCount < 0) {
					status = STATUS_FORMAT_ERROR;
				}
			}
		} else {
			status = STATUS_OPEN_ERROR;
		}
		return status;
	}
	/**
	 * Reads bytes from rawData into a byte array.
	 *
	 * @param buffer
	 *            a byte array that receives data.
	 * @param offset
	 *            an int indicating the offset of the first byte at which the
	 *            data is written.
	 * @param length
	 *            an int indicating the number of bytes to read.
	 * @return the number of bytes successfully read, or -1 if nothing could be
	 *         read.
	 */
	private int readBytes(byte[] buffer, int offset, int length) {
		int result = -1;
		// The read is bounded by the data left, the room in the buffer and length. Returns -1 when
		// none of these leaves anything to read.
		int availableLength = Math.min(rawData.length - readPosition,
				buffer.length - offset);
		availableLength = Math.min(availableLength, length);
		if (availableLength > 0) {
			for (int index = 0; index < availableLength; index++) {
				buffer[index + offset] = rawData[readPosition];
				readPosition++;
			}
			result = availableLength;
		}
		return result;
	}
	/**
	 * Reads the next variable length block from rawData. The first byte is the
	 * byte count and the following bytes are the actual data.
	 *
	 * @return the number of bytes read.
	 */
	private int readBlock() {
		// At the end of the data blockSize becomes -1, so nothing is read and the sub-block loops
		// stop.
		blockSize = readByte();
		int n = 0;
		if (blockSize > 0) {
			try {
				int count = 0;
				while (n < blockSize) { // reads bytes with maximum length until
										// the end of the data
					count = readBytes(blockBuffer, n, blockSize - n);
					if (count == -1) {
						break;
					}
					n += count;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A short block marks the data as malformed.
			if (n < blockSize) {
				status = STATUS_FORMAT_ERROR;
			}
		}
		return n;
	}
	/**
	 * Reads GIF content blocks until the next image, the trailer or an error.
	 */
	private void readContents() {
		// read GIF file content blocks
		boolean done = false;
		try {
			// Stops after one image, so each call parses at most one more frame. nextFrame calls
			// this again for the next one.
			while (!(done || hasError())) {
				int code = readByte();
				switch (code) {
				case IMAGE_SEPARATOR_BLOCK:
					// image separator
					readImage(true);
					done = true;
					break;
				case TRAILER_BLOCK: // gif trailer
					done = true;
					break;
				case EXTENSION_BLOCK:
					// extension
					int extCode = readByte();
					switch (extCode) {
					case GRAPHICS_CONTROL_BLOCK:
						readGraphicControl();
						break;
					case APPLICATION_EXTENSION_BLOCK:
						readBlock();
						String app = "";
						for (int i = 0; i < 11; i++) {
							app += (char) blockBuffer[i];
						}
						// The NETSCAPE2.0 application block carries the loop count; other
						// application blocks are skipped.
						if (app.equals("NETSCAPE2.0")) {
							readLoopCount();
						} else {
							skipSubBlocks(); // don't care
						}
						break;
					default: // uninteresting extension
						skipSubBlocks();
					}
					break;
				case BLANK_BLOCK: // empty block
					break;
				default:
					status = STATUS_FORMAT_ERROR;
				}
			}
		} catch (java.lang.OutOfMemoryError oom) {
			// On running out of memory the last frame node is dropped, as long as more than one
			// frame exists.
			if (frameCount > 1) {
				frameCount--;
				GifFrame temp = firstFrame;
				GifFrame temp2 = null;
				if (temp != null) {
					while (temp.next != null) {
						temp2 = temp;
						temp = temp.next;
					}
					if (temp2 != null) {
						temp2.next = null;
					}
				} else {
					return;
				}
			}
			return;
		}
	}
	/**
	 * Reads Graphics Control Extension values, namely delay and transparency
	 * information.
	 */
	private void readGraphicControl() {
		readByte(); // block size
		int packed = readByte(); // packed fields
		// Disposal is bits 2-4 and transparency is bit 0. Example: 0x09 gives disposal 2 with
		// transparency.
		disposalMethod = (packed & 0x1c) >> 2; // disposal method
		if (disposalMethod == 0) {
			// Mapping 0 to 1 makes renderFrame still copy the previous bitmap as the base.
			disposalMethod = 1; // elect to keep old image if discretionary
		}
		hasTransparency = (packed & 1) != 0;
		frameDelay = readShort();
		// Converts hundredths of a second to milliseconds, so 10 becomes 100 ms.
		frameDelay = frameDelay * 10; // delay in milliseconds
		transparentIndex = readByte(); // transparent color index
		readByte();// block terminator
	}
	/**
	 * Reads GIF file header information, "GIF87a" or "GIF89a"
	 */
	private void readHeader() {
		// in case the gif type is invalid
		String id = "";
		for (int i = 0; i < 6; i++) {
			// At the end of the data, -1 cast to char never matches "GIF".
			id = id + (char) readByte();
		}
		if (!id.startsWith("GIF")) {
			status = STATUS_FORMAT_ERROR;
		} else {
			readLogicalScreen();
			// The product must fit an int because renderFrame allocates width * height ints. Two
			// 16-bit sizes can reach about 4.29e9.
			if (screenWidth < 0 || screenHeight < 0
					|| (long) screenWidth * screenHeight > Integer.MAX_VALUE) {
				status = STATUS_FORMAT_ERROR;
			}
			if (hasGlobalColorTable && !hasError()) {
				// read global color table
				globalColorTable = readColorTable(globalColorTableSize);
				if (globalColorTable == null) {
					status = STATUS_FORMAT_ERROR;
				} else if (backgroundIndex >= 0
						&& backgroundIndex < globalColorTable.length) {
					backgroundColor = globalColorTable[backgroundIndex];
				}
			}
		}
	}
	/**
	 * Reads colors into a array given the size of the table. Need 3 times
	 * of the size to get the all three RGB components. If the read size is not
	 * the expected size, set the status to format error.
	 *
	 * @param size
	 *            the color table size
	 * @return the colors array
	 */
	private int[] readColorTable(int size) {
		int[] dest = null;
		int byteSize = 3 * size;
		byte[] c = new byte[byteSize]; // RGB data
		int n = 0;
		try {
			n = fillBuffer(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (n < byteSize) {
			status = STATUS_FORMAT_ERROR;
		} else {
			// There are always 256 entries, so any byte index is in range. Entries that were not
			// read stay 0 (transparent). Entries that were read get full alpha.
			dest = new int[256]; // max size to avoid bounds checks
			int j = 0;
			int i = 0;
			while (i < size) {
				int r = c[j++] & 0xff;
				int g = c[j++] & 0xff;
				int b = c[j++] & 0xff;
				dest[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return dest;
	}
	/**
	 * Fills the entire buffer with bytes from rawData. This local method
	 * invokes readBytes method.
	 *
	 * @param buffer
	 *            a buffer into which data is read.
	 * @return the total number of bytes read into the buffer, or -1 if there is
	 *         no more data in the rawData.
	 */
	private int fillBuffer(byte[] buffer) {
		return readBytes(buffer, 0, buffer.length);
	}
	/**
	 * Reads the Logical Screen Descriptor.
	 */
	private void readLogicalScreen() {
		// logical screen size
		screenWidth = readShort();
		screenHeight = readShort();
		// packed fields
		int packed = readByte();
		hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table
													// flag
		// 2-4 : color resolution
		// 5 : gct sort flag
		globalColorTableSize = 2 << (packed & 7); // 6-8 : gct size
		backgroundIndex = readByte(); // background color index
		pixelAspectRatio = readByte(); // pixel aspect ratio
	}
	/**
	 * Reads the sub blocks of the NETSCAPE2.0 application extension and takes
	 * the loop count from them.
	 */
	private void readLoopCount() {
		do {
			readBlock();
			// using first two bytes to define the value.
			if (blockBuffer[0] == 1) {
				int b1 = (blockBuffer[1]) & 0xff;
				int b2 = (blockBuffer[2]) & 0xff;
				loopCount = (b2 << 8) | b1; 
			}
		} while ((blockSize > 0) && !hasError());
	}
	/**
	 * Reads next 16-bit value, LSB first.
	 *
	 * @return the 16 bit value read from the buffer.
	 */
	private int readShort() {
		// read 16-bit value, LSB first
		return readByte() | (readByte() << 8);
	}
	/**
	 * Reads GIF frames data, including local color table if it has, image
	 * descriptor and Lzw data blocks.
	 *
	 * @param parse
	 *            true if it's the first run, add new frames into a singly
	 *            linked list. False if only re-decoding a saved frame.
	 */
	private void readImage(boolean parse) {
		int color = 0;
		// Position just after the image separator, saved so getFrameBitmap can decode this frame
		// again.
		int readPos = readPosition;// start position of the current frame
		imageLeft = readShort(); // (sub)image position & size
		imageTop = readShort();
		imageWidth = readShort();
		imageHeight = readShort();
		int packed = readByte();
		hasLocalColorTable = (packed & 0x80) != 0; // 1 - local color table flag
		interlaced = (packed & 0x40) != 0; // 2 - interlace flag,
		// 3 - sort flag
		// 4-5 - reserved
		localColorTableSize = 2 << (packed & 7); // 6-8 - local color table
													// size
		if (hasLocalColorTable) {
			localColorTable = readColorTable(localColorTableSize);// read table
			activeColorTable = localColorTable;
		} else {
			activeColorTable = globalColorTable; // make local false
			// A background that shares the transparent index is treated as transparent.
			if (backgroundIndex == transparentIndex) {
				backgroundColor = 0;
			}
		}
		if (activeColorTable == null || !frameInsideScreen()) {
			status = STATUS_FORMAT_ERROR; // format error if no color table or frame outside screen
		} else if (hasTransparency)// fill transparency color
		{
			if (transparentIndex < 0 || transparentIndex >= activeColorTable.length) {
				status = STATUS_FORMAT_ERROR;
			} else {
				color = activeColorTable[transparentIndex];
				// The table is shared with later frames, so the real color is kept here and
				// restored after rendering.
				activeColorTable[transparentIndex] = 0;
			}
		}
		if (!hasError()) {
			decodeLzwPixels();// decode pixel data using LZW algorithm
			skipSubBlocks();
			if (!hasError()) {
				renderFrame(); // render current frame
				// With parse false a saved frame is being decoded again, so no node is added.
				if (parse) {
					frameCount++;
					frameIndex++;
					GifFrame temp;
					if (firstFrame == null) { // add frame record node into
												// saving nodes list
						firstFrame = new GifFrame(this, readPos, frameDelay);
						frameNode = firstFrame;
						temp = firstFrame;
					} else {
						temp = firstFrame;
						while (temp.next != null) {
							temp = temp.next;
						}
						temp.next = new GifFrame(this, readPos, frameDelay);
						temp = temp.next;
					}
					// save information of current frame at the new node
					temp.frameIndex = frameCount - 1;
					temp.disposalMethod = disposalMethod;
					temp.hasTransparency = hasTransparency;
					temp.transparentIndex = transparentIndex;
					temp.previousDisposal = previousDisposal;
					temp.previousBackground = previousBackgroundColor;
					temp.frameLeft = frameLeft;
					temp.frameTop = frameTop;
					temp.frameWidth = frameWidth;
					temp.frameHeight = frameHeight;
				}
				if (hasTransparency) {
					activeColorTable[transparentIndex] = color;
				}
				// Must follow rendering so this frame becomes the "previous" frame for the next
				// one.
				saveFrameState(); // save previous bitmaps for dispose methods.
			}
		}
	}
	/**
	 * Checks that the current frame area lies within the logical screen.
	 */
	private boolean frameInsideScreen() {
		return imageLeft >= 0 && imageTop >= 0 && imageWidth >= 0
				&& imageHeight >= 0 && imageLeft + imageWidth <= screenWidth
				&& imageTop + imageHeight <= screenHeight;
	}
	/**
	 * Keeps current Gif frame states, include the disposal method and frame
	 * area, shifts the current and previous bitmaps and resets the per-frame
	 * control values.
	 */
	private void saveFrameState() {
		previousDisposal = disposalMethod;
		frameLeft = imageLeft;
		frameTop = imageTop;
		frameWidth = imageWidth;
		frameHeight = imageHeight;
		olderFrame = previousFrame;
		previousFrame = currentFrame;
		previousBackgroundColor = backgroundColor;
		// Per-frame control values are cleared so a frame with no graphic control block does not
		// inherit them.
		disposalMethod = DISPOSAL_UNSPECIFIED;
		hasTransparency = false;
		frameDelay = 0;
		localColorTable = null;
	}
	/**
	 * Skip all the sub blocks in the GIF file. First read the byte which
	 * indicates the length of the block, and then read the block, if the length
	 * is zero, indicates no more block followed.
	 */
	private void skipSubBlocks() {
		do {
			readBlock();
		} while ((blockSize > 0) && !hasError());
	}
	/**
	 * Uses the saved start position and state of a frame node to decode its
	 * bitmap again.
	 */
	public Bitmap getFrameBitmap(GifFrame frameNode) {
		// Restores the state saved at parse time, then decodes from the frame's start. The
		// previous and older bitmaps are whatever was last decoded, so frames must be requested in
		// list order.
		readPosition  = frameNode.readPosition;
		disposalMethod = frameNode.disposalMethod;
		hasTransparency = frameNode.hasTransparency;
		transparentIndex = frameNode.transparentIndex;
		previousDisposal = frameNode.previousDisposal;
		previousBackgroundColor = frameNode.previousBackground;
		frameIndex = frameNode.frameIndex;
		frameLeft = frameNode.frameLeft;
		frameTop = frameNode.frameTop;
		frameWidth = frameNode.frameWidth;
		frameHeight = frameNode.frameHeight;
		readImage(false);
		return currentFrame;
	}
	/**
	 * Get the current frame data.
	 *
	 * @return a frame node which contains all the information of the current
	 *         frame.
	 */
	public GifFrame getFrameNode() {
		return frameNode;
	}
	/**
	 * Get the bitmap of current frame
	 *
	 * @return the current frame bitmap
	 */
	public Bitmap getCurrentFrame() {
		return currentFrame;
	}
	/** LZW decoder working arrays */
	private short[] prefixes;
	private byte[] suffixes;
	private byte[] pixelStack;
	/**
	 * Sets the GIF data and parses it from the beginning.
	 *
	 * @param bytes
	 *            the GIF data.
	 */

	public void setData(byte[] bytes) {
		// Parses the header and the first frame immediately.
		rawData = bytes;
		readPosition = 0;
		isDone = false;
		parseGif();
	}

	/**
	 * Returns the next frame node. While parsing is not finished the next
	 * frame is parsed on demand; at the end of the list it starts again at the
	 * first frame.
	 */
	public GifFrame nextFrame() {
		// The first call returns the first frame, decoded during setData. Later calls parse one
		// more frame when at the tail; once none is added, status is STOPPED and frames are
		// decoded again from saved positions. Returns null when no frame exists.
		GifFrame result = null;
		if (!firstFrameReturned) {
			firstFrameReturned = true;
			result = firstFrame;
		} else {
			if (frameNode != null) {
				// while parsing is still going on, parse the next frame
				if (this.status == STATUS_OK) {
					if (frameNode.next == null
							) {
						readContents();
					}
					if (frameNode.next == null  ) {
						this.status = STATUS_STOPPED;
					}
				}
				frameNode = frameNode.next;
				// end of the list, go to first frame.
				if (frameNode == null) {
					// On wrapping to the first frame, the held bitmaps are released.
					frameNode = firstFrame;
					// reset previous and older frame bitmap for fast recycling
					previousFrame = null;
					olderFrame = null;
				}
				if (this.status == STATUS_STOPPED) {
					// all frames are parsed, decode the bitmap of this frame again.
					this.getFrameBitmap(frameNode);
				}
				result = frameNode;
			}
		}
		return result;
	}
	/** Status indicates everything is fine. */
	private static final int STATUS_OK = 0;
	/** Status indicates an error format with the gif data. */
	private static final int STATUS_FORMAT_ERROR = 1;
	/** Status indicates there is no data to open. */
	private static final int STATUS_OPEN_ERROR = 2;
	/** Status indicates the parsing process is stopped. */
	private static final int STATUS_STOPPED = -1;
	/** unspecified disposal */
	private static final int DISPOSAL_UNSPECIFIED = 0;
	/** restore to background color */
	private static final int DISPOSAL_BACKGROUND = 2;
	/** restore to previous */
	private static final int DISPOSAL_PREVIOUS = 3;
	/** GIF image separator */
	private static final int IMAGE_SEPARATOR_BLOCK = 0x2C;
	/** GIF file terminator */
	private static final int TRAILER_BLOCK = 0x3b;
	/** GIF image extension block */
	private static final int EXTENSION_BLOCK = 0x21;
	/** GIF empty block */
	private static final int BLANK_BLOCK = 0x00;
	/** Graphics Control Extension block */
	private static final int GRAPHICS_CONTROL_BLOCK = 0xf9;
	/** Application extension block */
	private static final int APPLICATION_EXTENSION_BLOCK = 0xff;

	/**
	 * Check if the input data is the GIF format.
	 *
	 * @param header
	 *            the first several bytes of the input data.
	 * @return if the input data is a GIF format.
	 */
	public static boolean isGif(byte[] header) {
		boolean result = false;
		// At least 10 bytes are required even though only the first 3 are compared.
		if ((header != null) && (header.length >= 10)) {
			String id = "";
			for (int i = 0; i < 3; i++) {
				id += (char) header[i];
			}
			if (id.startsWith("GIF")) {
				result = true;
			}
		}
		return result;
	}
	/** The current frame at the list. */
	private int frameIndex;
}
