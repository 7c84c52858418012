/*
 * Decodes a GIF stream into full-canvas frame images with delays. read resets state, and
 * readHeader takes the canvas size and global color table. readContents then walks the blocks: a
 * graphic control extension sets disposal, transparency and delay for the next image, and each
 * image descriptor is LZW-decoded into pixels, composed over earlier output by composeFrame and
 * stored as a GifFrame. Every error lands in status, which the read loops check, so parsing stops
 * at the first failure; currentFrame and previousFrame are static, so every instance shares them.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

final class GameSession
{
    private DataInputStream input;
    /**
     * 0 means no error, 1 a format or read error, 2 a null input stream.
     */
    private int status;
    private int width;
    private int height;
    private boolean hasGlobalTable;
    private int globalTableSize;
    private int[] globalTable;
    private int[] localTable;
    /**
     * The local table when the current image has one, otherwise the global table; its transparent
     * entry is zeroed while the image is decoded.
     */
    private int[] activeTable;
    private int bgColorIndex;
    private int backgroundColor;
    private int lastBackgroundColor;
    private boolean hasLocalTable;
    private boolean interlaced;
    private int localTableSize;
    private int frameLeft;
    private int frameTop;
    private int frameWidth;
    private int frameHeight;
    /**
     * Bounds of the previous image, cleared by composeFrame when that image's disposal is 2.
     */
    private int restoreLeft;
    private int restoreTop;
    private int restoreWidth;
    private int restoreHeight;
    private static Image currentFrame;
    private static Image previousFrame;
    private byte[] blockBuffer;    
    private int blockSize;
    private int disposeMethod;
    private int lastDisposeMethod;
    private boolean transparentFlag;
    private int frameDelay;
    private int transparentIndex;
    /**
     * LZW dictionary of up to 4096 codes: each code is its prefix code's string followed by its
     * suffix byte, and pixelStack holds one decoded string in reverse.
     */
    private short[] prefix;
    private byte[] suffix;
    private byte[] pixelStack;
    /**
     * Color indexes of the current image, row by row; the array is reused when it is already large
     * enough.
     */
    private byte[] pixels;	
    private int[] currentPixels;
    private int[] previousPixels;
    private Vector frames;		
    private int frameTotal;		



    /**
     * Returns -1 for an index out of range; the value is also stored in frameDelay, the field
     * readContents uses for the pending delay.
     */
    public final int getFrameDelay(int index)
    {
        frameDelay = -1;
        if (index >= 0 && index < frameTotal)
        {
            frameDelay = ((GifFrame) frames.elementAt(index)).delay;
        }
        return frameDelay;
    }

    public final int getFrameCount()
    {
        return frameTotal;
    }

    public final Image getFirstFrame()
    {
        return getFrame(0);
    }

    /**
     * Builds the full canvas for the image just decoded into pixels, starting from the freshly
     * created currentFrame and applying the previous image's disposal before drawing the new
     * pixels.
     */
    private void composeFrame()
    {
        try
        {
            currentPixels = new int[width * height];
            currentFrame.getRGB(currentPixels, 0, width, 0, 0, width, height);
        }
        catch (Exception ignored)
        {
        }
        // Disposal above 0 makes earlier output the base canvas; 0 keeps the blank start.
        if (lastDisposeMethod > 0)
        {
            if (lastDisposeMethod == 3)
            {
                // Disposal 3 takes an earlier stored frame as the base: with frameTotal 5 it is
                // frame 2, and with frameTotal 2 or less there is none.
                int count;
                if ((count = frameTotal - 2) > 0)
                {
                    previousFrame = getFrame(count - 1);
                }
                else
                {
                    previousFrame = null;
                }
            }

            if (previousFrame != null)
            {
                try
                {
                    previousPixels = new int[width * height];

                    previousFrame.getRGB(previousPixels, 0, width, 0, 0, width, height);
                }
                catch (Exception ignored)
                {
                }

                // The whole previous canvas is copied, so only pixels the new image sets, or the
                // disposal-2 clear, will change.
                System.arraycopy(previousPixels, 0, currentPixels, 0, width * height);

                if (lastDisposeMethod == 2)
                {

                    // Disposal 2 clears the previous image's rectangle, clipped to the canvas, to
                    // the background color, or to 0 when the current image has a transparent
                    // color. Example: rectangle 10,10 sized 20x5 on a 100-wide canvas clears
                    // indexes row*100+10 to row*100+29 for rows 10 to 14.
                    int fillColor = 0;
                    if (!transparentFlag)
                    {
                        fillColor = lastBackgroundColor;
                    }

                    int left = Math.max(restoreLeft, 0);
                    int right = Math.min(restoreLeft + restoreWidth, width);
                    int bottom = Math.min(restoreTop + restoreHeight, height);
                    for (int row = Math.max(restoreTop, 0); row < bottom; row++)
                    {
                        int start = row * width + left;
                        int end = row * width + right;
                        for (int n = start; n < end; ++n)
                        {
                            currentPixels[n] = fillColor;
                        }
                    }
                }
            }
        }
        int pass = 1;

        int interval = 8;

        int nextLine = 0;

        for (int i = 0; i < frameHeight; i++)
        {

            int line = i;
            if (interlaced)
            {
                while (nextLine >= frameHeight)
                {
                    switch (++pass)
                    {
                        case 2:
                            nextLine = 4;
                            break;
                        case 3:
                            nextLine = 2;
                            interval = 4;
                            break;
                        case 4:
                            nextLine = 1;
                            interval = 2;
                    }
                }
                line = nextLine;
                nextLine = nextLine + interval;
            }

            int row;
            // Rows below the canvas are skipped, and the row end clips an image that runs past the
            // right edge.
            if ((row = line + frameTop) < height)
            {
                int rowStart = row * width;

                int dest = rowStart + frameLeft;

                int destEnd = dest + frameWidth;

                int rowEnd = rowStart + width;
                if (rowEnd < destEnd)
                {
                    destEnd = rowEnd;
                }
                int source = i * frameWidth;

                for (; dest < destEnd; ++dest)
                {
                    int colorIndex = pixels[(source++)] & 0xFF;

                    int color = activeTable[colorIndex];
                    // A 0 entry is skipped so the base pixel shows through; only the zeroed
                    // transparent entry or an entry beyond the read colors is 0, since read colors
                    // carry alpha 0xFF.
                    if (color != 0)
                    {
                        currentPixels[dest] = color;
                    }
                }
            }
        }

        // processAlpha is false, so any 0 pixel left in the canvas shows as opaque black.
        currentFrame = Image.createRGBImage(currentPixels, width, height, false);


    }



    public final Image getFrame(int index)
    {
        Image im = null;
        if (index >= 0 && index < frameTotal)
        {
            im = ((GifFrame) frames.elementAt(index)).image;
        }
        return im;
    }

    /**
     * Decodes the whole stream and returns status; frames stay available to getFrame and
     * getFrameDelay, and a non-null stream is closed afterwards.
     */
    public final int read(DataInputStream in)
    {
        status = 0;
        frameTotal = 0;
        frames = new Vector();
        globalTable = null;
        localTable = null;
        lastDisposeMethod = 0;
        previousFrame = null;
        if (in != null)
        {
            input = in;
            readHeader();
            if (!hasError())
            {
                readContents();
                if (frameTotal < 0)
                {
                    status = 1;
                }
            }
        }
        else
        {
            status = 2;
        }
        try
        {
            if (in != null)
            {
                in.close();
            }
        }
        catch (IOException ignored)
        {
        }
        return status;
    }

    private boolean hasError()
    {
        if (status != 0)
        {
            return true;
        }
        return false;
    }

    /**
     * End of stream gives -1 without setting status; at a block boundary readContents treats -1 as
     * unknown and fails. Here only an IOException sets status 1.
     */
    private int readByte()
    {
        int curByte = 0;
        try
        {
            curByte = input.read();
        }
        catch (IOException ignored)
        {
            status = 1;
        }
        return curByte;
    }

    /**
     * Reads one sub-block: a size byte, then up to 255 data bytes into blockBuffer, looping
     * because read may return fewer bytes than asked. A short block sets status 1; a zero or -1
     * size reads nothing and returns 0.
     */
    private int readBlock()
    {
        int n = 0;
        blockSize = readByte();
        if (blockSize > 0)
        {
            try
            {
                int count = 0;
                while (n < blockSize)
                {
                    if ((count = input.read(blockBuffer, n, blockSize - n)) == -1)
                    {
                        break;
                    }
                    n += count;
                }
            }
            catch (IOException ignored){}
            if (n < blockSize)
            {
                status = 1;
            }
        }
        return n;
    }

    /**
     * Reads ncolors RGB triplets into opaque ARGB entries of a 256-entry table, leaving unused
     * entries 0. readByte throws at end of stream, which leaves n short, so null is returned with
     * status 1.
     */
    private int[] readColorTable(int ncolors)
    {

        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];

        int n = 0;
        try
        {
            for (n = 0; n < nbytes; ++n)
            {
                c[n] = input.readByte();
            }
        }
        catch (IOException ignored){}
        if (n < nbytes)
        {
            status = 1;
        }
        else
        {
            tab = new int[256];
            int i = 0;
            int j = 0;
            while (i < ncolors)
            {
                int r = c[(j++)] & 0xFF;
                int g = c[(j++)] & 0xFF;
                int b = c[(j++)] & 0xFF;

                // Example: bytes 0x12, 0x34, 0x56 become 0xFF123456.
                tab[(i++)] = ((0xFF000000) | (r << 16) | (g << 8) | b);
            }
        }
        return tab;
    }

    /**
     * Dispatches on each block introducer: 33 opens an extension, 44 an image descriptor, 59 ends
     * the stream and 0 is skipped; anything else, including -1 at end of stream, sets status 1.
     */
    private void readContents()
    {
        boolean done = false;
        while ((!done) && (!hasError()))

            switch (readByte())
            {
                case 33:
                    switch (readByte())
                    {
                        case 249:
                            // The first byte read is the block size and the last the block
                            // terminator; neither is kept.
                            readByte();

                            int packed = readByte();

                            // Disposal sits in bits 2 to 4 of the packed byte, and 0 is treated as
                            // 1. Example: packed 0x09 gives disposal 2 and a transparent color.
                            disposeMethod = ((packed & 0x1C) >> 2);
                            if (disposeMethod == 0)
                            {
                                disposeMethod = 1;
                            }
                            transparentFlag = ((packed & 0x1) != 0);
                            // The delay is stored in hundredths of a second, so 5 becomes 50
                            // milliseconds.
                            frameDelay = (readShort() * 10);
                            transparentIndex = readByte();
                            readByte();
                            break;
                        case 255:
                            // The first sub-block's first 11 bytes form the identifier; in either
                            // branch the remaining sub-blocks are read up to a zero-size one.
                            readBlock();
                            String app = "";
                            for (int i = 0; i < 11; i++)
                            {
                                app = app + (char) blockBuffer[i];
                            }
                            if (app.equals("NETSCAPE2.0"))
                            {
                                skipSubBlocks();
                            }
                            else
                            {
                                skipExtension();
                            }
                            break;
                        default:
                            skipExtension();
                    }
                    break;
                case 44:
                    frameLeft = readShort();
                    frameTop = readShort();
                    frameWidth = readShort();
                    frameHeight = readShort();
                    int packed = readByte();

                    hasLocalTable = (packed & 0x80) != 0;
                    interlaced = (packed & 0x40) != 0;
                    // The low 3 bits give the table size as 2 << n: 0 gives 2 colors, 7 gives 256.
                    localTableSize = (2 << (packed & 0x7));
                    if (hasLocalTable)
                    {
                        localTable = readColorTable(localTableSize);
                        activeTable = localTable;
                    }
                    else
                    {
                        activeTable = globalTable;
                        // Without a local table, a background index equal to the pending
                        // transparent index makes backgroundColor 0, the fill later used by
                        // disposal 2.
                        if (bgColorIndex == transparentIndex)
                        {
                            backgroundColor = 0;
                        }
                    }
                    // Rejects an image with no color table or larger than the canvas; a position
                    // past the edge is accepted and clipped by composeFrame.
                    if (activeTable == null || frameLeft < 0 || frameTop < 0 || frameWidth < 0 || frameHeight < 0
                            || frameWidth > width || frameHeight > height)
                    {
                        status = 1;
                    }
                    int savedColor = 0;
                    if (transparentFlag && !hasError())
                    {
                        if (transparentIndex < 0 || transparentIndex >= activeTable.length)
                        {
                            status = 1;
                        }
                        else
                        {
                            savedColor = activeTable[transparentIndex];
                            // Zeroing the transparent entry makes composeFrame skip those pixels;
                            // savedColor puts it back once the frame is stored, since the global
                            // table is reused by later images.
                            activeTable[transparentIndex] = 0;
                        }
                    }
                    if (!hasError())
                    {
                        int npix = frameWidth * frameHeight;

                        if ((pixels == null) || (pixels.length < npix))
                        {
                            pixels = new byte[npix];
                        }
                        if (prefix == null)
                        {
                            prefix = new short[4096];
                        }
                        if (suffix == null)
                        {
                            suffix = new byte[4096];
                        }
                        if (pixelStack == null)
                        {
                            pixelStack = new byte[4097];
                        }


                        int dataSize = readByte();
                        // A minimum code size of at most 11 keeps every code within the 12-bit,
                        // 4096-entry tables.
                        if (dataSize < 0 || dataSize > 11)
                        {
                            status = 1;
                            break;
                        }

                        // Example: dataSize 8 gives clear 256, end code 257, first free code 258,
                        // 9-bit codes and mask 511.
                        int clear = 1 << dataSize;

                        int endOfInformation = clear + 1;

                        int available = clear + 2;

                        int oldCode = -1;

                        int codeSize = dataSize + 1;

                        int codeMask = (1 << codeSize) - 1;

                        for (int code = 0; code < clear; code++)
                        {
                            prefix[code] = 0;

                            suffix[code] = ((byte) code);
                        }
                        int count = 0;int datum = 0;
                        int first = 0;int top = 0;int bits = 0;
                        int pixelIndex = 0;int pixelCount = 0;

                        int blockIndex = 0;
                        while (pixelCount < npix)
                        {
                            // With the stack empty a new code is decoded; otherwise one pixel is
                            // popped per iteration.
                            if (top == 0)
                            {
                                // Bytes are added above the bits already held, so codes are taken
                                // least significant bit first; count 0 fetches the next sub-block,
                                // and running out of data ends the image.
                                if (bits < codeSize)
                                {
                                    if (count == 0)
                                    {
                                        count = readBlock();
                                        if (count <= 0)
                                        {
                                            break;
                                        }
                                        blockIndex = 0;
                                    }
                                    datum += ((blockBuffer[blockIndex] & 0xFF) << bits);

                                    bits += 8;
                                    blockIndex++;
                                    count--;
                                }
                                else
                                {
                                    int code = datum & codeMask;

                                    datum >>= codeSize;
                                    bits -= codeSize;
                                    // A code past the next free entry, or the end code, stops
                                    // decoding; remaining pixels are zero-filled afterwards.
                                    if ((code > available) || (code == endOfInformation))
                                    {
                                        break;
                                    }
                                    // A clear code resets code width and dictionary, and the next
                                    // code is emitted without adding an entry.
                                    if (code == clear)
                                    {
                                        codeSize = dataSize + 1;

                                        codeMask = (1 << codeSize) - 1;

                                        available = clear + 2;

                                        oldCode = -1;
                                    }
                                    else
                                    {
                                        if (oldCode == -1)
                                        {
                                            pixelStack[(top++)] = suffix[code];

                                            oldCode = code;
                                            first = code;
                                        }
                                        else
                                        {
                                            int inCode = code;
                                            int previousCode = oldCode;
                                            // A code equal to the next free entry is not yet
                                            // defined: its string is the previous code's string
                                            // plus that string's first byte.
                                            if (code == available)
                                            {
                                                pixelStack[(top++)] = ((byte) first);
                                                code = previousCode;
                                            }
                                            // Walking the prefix chain pushes the string's bytes
                                            // last to first, so popping them yields pixels in
                                            // order.
                                            while (code > clear)
                                            {
                                                pixelStack[(top++)] = suffix[code];

                                                code = prefix[code];
                                            }
                                            first = suffix[code] & 0xFF;
                                            // Once 4096 entries exist, decoding of this image
                                            // stops here.
                                            if (available >= 4096)
                                            {
                                                break;
                                            }
                                            pixelStack[(top++)] = ((byte) first);

                                            prefix[available] = ((short) previousCode);
                                            suffix[available] = ((byte) first);
                                            available++;
                                            // The width grows when the next free code needs
                                            // another bit. Example: at 9 bits, available reaching
                                            // 512 gives 512 & 511 == 0, so codes become 10 bits
                                            // with mask 1023.
                                            if (((available & codeMask) == 0) && (available < 4096))
                                            {
                                                codeSize++;

                                                codeMask += available;
                                            }
                                            oldCode = inCode;
                                        }
                                    }
                                }
                            }
                            else
                            {
                                top--;

                                pixels[(pixelIndex++)] = pixelStack[top];

                                pixelCount++;
                            }
                        }
                        // Pixels the data did not reach become index 0.
                        for (int index = pixelIndex; index < npix; index++)
                        {
                            pixels[index] = 0;

                        }
                        // Reads further sub-blocks until a zero-size one.
                        skipExtension();
                        if (!hasError())
                        {
                            frameTotal += 1;

                            // Each frame gets a blank full-size canvas, which composeFrame fills
                            // and replaces with the composed image.
                            currentFrame = Image.createImage(width, height);

                            composeFrame();
                            frames.addElement(new GifFrame(currentFrame, frameDelay));

                            if (transparentFlag)
                            {
                                activeTable[transparentIndex] = savedColor;
                            }
                            // The current image's disposal, bounds, result and background are kept
                            // for composing the next image.
                            lastDisposeMethod = disposeMethod;

                            restoreLeft = frameLeft;
                            restoreTop = frameTop;
                            restoreWidth = frameWidth;
                            restoreHeight = frameHeight;
                            previousFrame = currentFrame;

                            lastBackgroundColor = backgroundColor;

                            // A local table applies to its own image only.
                            localTable = null;
                        }
                    }
                    break;
                case 59:
                    done = true;
                    break;
                case 0:
                    break;
                default:
                    status = 1;
            }
    }

    /**
     * Reads the 6-byte signature, of which only the GIF prefix is checked, then the canvas size,
     * packed flags, background index, aspect byte and the global color table.
     */
    private void readHeader()
    {
        String id = "";
        for (int n = 0; n < 6; n++)
        {
            id = id + (char) readByte();
        }
        if (!id.startsWith("GIF"))
        {
            status = 1;
            return;
        }
        width = readShort();
        height = readShort();
        // The product is taken as a long so the check itself cannot overflow.
        if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE)
        {
            status = 1;
            return;
        }
        int packed = readByte();

        hasGlobalTable = ((packed & 0x80) != 0);

        globalTableSize = (2 << (packed & 0x7));

        bgColorIndex = readByte();

        readByte();

        if ((hasGlobalTable) && (!hasError()))
        {
            globalTable = readColorTable(globalTableSize);

            if (globalTable != null && bgColorIndex >= 0 && bgColorIndex < globalTable.length)
            {
                backgroundColor = globalTable[bgColorIndex];
            }
        }
    }

    private void skipSubBlocks()
    {
        do
        {
            readBlock();
        }
        while ((blockSize > 0) && (!hasError()));
    }

    /**
     * Little-endian: bytes 0x40, 0x01 give 0x0140, which is 320.
     */
    private int readShort()
    {
        return readByte() | readByte() << 8;
    }

    private void skipExtension()
    {
        do
        {
            readBlock();
        }
        while ((blockSize > 0) && (!hasError()));
    }

    GameSession()
    {
        // 256 bytes hold the largest possible sub-block of 255 bytes.
        blockBuffer = new byte[256];
        blockSize = 0;
        disposeMethod = 0;
        lastDisposeMethod = 0;
        transparentFlag = false;
        frameDelay = 0;
    }
}
