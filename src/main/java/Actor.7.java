/**
 * Holds one actor's per-frame draw offsets. Only side values 2 and 3 have offset tables. Any other
 * side leaves offsetY alone and changes offsetX only by animationIndex.
 */
public class Actor {
    public byte phase = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * Selects which table applies. The methods below handle 2 and 3, and every other value falls
     * to the default branch.
     */
    public int side;
    public byte[] attackFrames2 = null;
    public byte[] dashFrames = null;
    /**
     * Index into the per-frame tables. The first set covers 0 to 27 and 35 to 43, the second 0 to
     * 27 and 34 to 44. Any other value, including a negative one, matches no entry.
     */
    public int frameIndex;
    /**
     * Correction added to offsetX after the table lookup. The values the methods assign lie
     * between -23 and 18, well inside the byte range.
     */
    public byte animationIndex;

    // Sets the draw offsets for the current frame; frames without an entry keep their previous offsets.
    public final void selectFirstTables() {
        // This range pass must run before the table pass below, because the final add reads
        // animationIndex. Swapping them would apply the previous call's correction to this frame.
        switch (side) {
            case 2:
                // Every range here covers only frames that also have a table entry, so the
                // correction is never added on top of a kept offset. Keep that true when adding
                // ranges or removing entries.
                if (frameIndex >= 10 && frameIndex <= 11) {
                    animationIndex = 15;
                }

                else if (frameIndex >= 12 && frameIndex <= 13) {
                    animationIndex = 17;
                }

                else if (frameIndex >= 14 && frameIndex <= 16) {
                    animationIndex = 9;
                }

                else if (frameIndex >= 21 && frameIndex <= 25) {
                    animationIndex = 10;
                }

                else if (frameIndex >= 35 && frameIndex <= 38) {
                    animationIndex = 13;
                }

                else if (frameIndex >= 41 && frameIndex <= 43) {
                    animationIndex = 18;
                }

                else {
                    animationIndex = 0;
                }

                break;

            // Side 3 ranges do not mirror side 2's. Frames 12 to 13, 21 to 25 and 35 to 38 get no
            // correction here, and 17 to 20 gets one only on this side.
            case 3:
                if (frameIndex >= 10 && frameIndex <= 11) {
                    // Two separate ranges both give -5. Frames 12 and 13, between them, fall to
                    // the else branch and get zero.
                    animationIndex = -5;
                }

                else if (frameIndex >= 14 && frameIndex <= 16) {
                    animationIndex = -5;
                }

                else if (frameIndex >= 17 && frameIndex <= 20) {
                    animationIndex = 15;
                }

                else if (frameIndex >= 41 && frameIndex <= 43) {
                    animationIndex = -23;
                }

                else {
                    animationIndex = 0;
                }

                break;
        }

        // For sides 2 and 3, both offsets come from the frame table, then offsetX is shifted by
        // the correction. Example: side 2, frame 13 gives offsetX -14 + 17 = 3 and offsetY 0.
        switch (side) {
            case 2:
                // Frames 28 to 34 and anything above 43 have no case, so both offsets keep their
                // values from the previous call.
                switch (frameIndex) {
                    case 0: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 1: {
                        offsetX = 4;
                        offsetY = 0;
                        break;
                    }

                    case 2: {
                        offsetX = 6;
                        offsetY = 0;
                        break;
                    }

                    case 3: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 4: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 5: {
                        offsetX = 1;
                        offsetY = 0;
                        break;
                    }

                    case 6: {
                        offsetX = 2;
                        offsetY = 0;
                        break;
                    }

                    case 7: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 8: {
                        offsetX = -2;
                        offsetY = -1;
                        break;
                    }

                    case 9: {
                        offsetX = -2;
                        offsetY = -1;
                        break;
                    }

                    case 10: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 11: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 12: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 13: {
                        offsetX = -14;
                        offsetY = 0;
                        break;
                    }

                    case 14: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 15: {
                        offsetX = 2;
                        offsetY = -1;
                        break;
                    }

                    case 16: {
                        offsetX = -9;
                        offsetY = -1;
                        break;
                    }

                    case 17: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 18: {
                        // Frame 18 falls in no side 2 range, so its correction is zero and the
                        // final offsets are -34 and -1.
                        offsetX = -34;
                        offsetY = -1;
                        break;
                    }

                    case 19: {
                        offsetX = -18;
                        offsetY = -1;
                        break;
                    }

                    case 20: {
                        offsetX = 3;
                        offsetY = 0;
                        break;
                    }

                    case 21: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 22: {
                        offsetX = 7;
                        offsetY = 0;
                        break;
                    }

                    case 23: {
                        // Frame 23 lies in the 21 to 25 range, so the final offsetX is -44 + 10 =
                        // -34.
                        offsetX = -44;
                        offsetY = -1;
                        break;
                    }

                    case 24: {
                        offsetX = -3;
                        offsetY = -2;
                        break;
                    }

                    case 25: {
                        offsetX = 6;
                        offsetY = -2;
                        break;
                    }

                    case 26: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 27: {
                        offsetX = 9;
                        offsetY = 0;
                        break;
                    }

                    case 35: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 36: {
                        offsetX = -6;
                        offsetY = 0;
                        break;
                    }

                    case 37: {
                        offsetX = -39;
                        offsetY = 0;
                        break;
                    }

                    case 38: {
                        offsetX = -23;
                        offsetY = 0;
                        break;
                    }

                    case 39: {
                        offsetX = 16;
                        offsetY = 0;
                        break;
                    }

                    case 40: {
                        offsetX = 2;
                        offsetY = 5;
                        break;
                    }

                    case 41: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 42: {
                        offsetX = -14;
                        offsetY = 7;
                        break;
                    }

                    case 43: {
                        offsetX = -11;
                        offsetY = 11;
                        break;
                    }

                }

                // Runs after the lookup whether or not a case matched. On a frame with no entry it
                // leaves offsetX unchanged only because the range pass has just set animationIndex
                // to zero for that frame.
                offsetX += animationIndex;
                break;

            case 3:
                // Side 3 values are mostly opposite in sign to side 2 but are not exact mirrors.
                // For example, frame 43 is 12 here against -11, and frame 2 is -5 against 6.
                switch (frameIndex) {
                    case 0: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 1: {
                        offsetX = -4;
                        offsetY = 0;
                        break;
                    }

                    case 2: {
                        offsetX = -5;
                        offsetY = 0;
                        break;
                    }

                    case 3: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 4: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 5: {
                        offsetX = -4;
                        offsetY = 0;
                        break;
                    }

                    case 6: {
                        offsetX = -7;
                        offsetY = 0;
                        break;
                    }

                    case 7: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 8: {
                        offsetX = -5;
                        offsetY = -1;
                        break;
                    }

                    case 9: {
                        offsetX = -8;
                        offsetY = -1;
                        break;
                    }

                    case 10: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 11: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 12: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 13: {
                        offsetX = 5;
                        offsetY = 0;
                        break;
                    }

                    case 14: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 15: {
                        offsetX = 8;
                        offsetY = -1;
                        break;
                    }

                    case 16: {
                        offsetX = 0;
                        offsetY = -1;
                        break;
                    }

                    case 17: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 18: {
                        offsetX = 3;
                        offsetY = -1;
                        break;
                    }

                    case 19: {
                        offsetX = 2;
                        offsetY = -1;
                        break;
                    }

                    case 20: {
                        offsetX = -9;
                        offsetY = 0;
                        break;
                    }

                    case 21: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 22: {
                        offsetX = -11;
                        offsetY = 0;
                        break;
                    }

                    case 23: {
                        offsetX = 4;
                        offsetY = -1;
                        break;
                    }

                    case 24: {
                        offsetX = 5;
                        offsetY = -2;
                        break;
                    }

                    case 25: {
                        offsetX = -4;
                        offsetY = -2;
                        break;
                    }

                    case 26: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 27: {
                        offsetX = -8;
                        offsetY = 0;
                        break;
                    }

                    case 35: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 36: {
                        offsetX = -15;
                        offsetY = 0;
                        break;
                    }

                    case 37: {
                        offsetX = -2;
                        offsetY = 0;
                        break;
                    }

                    case 38: {
                        offsetX = -31;
                        offsetY = 0;
                        break;
                    }

                    case 39: {
                        offsetX = -13;
                        offsetY = 0;
                        break;
                    }

                    case 40: {
                        offsetX = -6;
                        offsetY = 5;
                        break;
                    }

                    // Frame 41 has a zero base, so with the -23 correction the final offsetX is
                    // -23.
                    case 41: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 42: {
                        offsetX = 14;
                        offsetY = 7;
                        break;
                    }

                    case 43: {
                        offsetX = 12;
                        offsetY = 11;
                        break;
                    }

                }

                offsetX += animationIndex;
                break;

            // Other sides have no range pass, so animationIndex is not reset. Each call adds
            // whatever value it holds again, and a nonzero value moves offsetX further on every
            // call.
            default:
                offsetX += animationIndex;
                break;
        }

    }

    // Same as selectFirstTables, with the second set of per-frame offsets.
    public final void selectSecondTables() {
        // The second set uses different frame ranges from the first. Frames 34 to 39 get a
        // correction on both sides: +10 for side 2 and -14 for side 3.
        switch (side) {
            case 2:
                if (frameIndex >= 15 && frameIndex <= 17) {
                    animationIndex = -5;
                }

                else if (frameIndex >= 21 && frameIndex <= 23) {
                    animationIndex = 5;
                }

                else if (frameIndex >= 24 && frameIndex <= 25) {
                    animationIndex = -3;
                }

                else if (frameIndex >= 34 && frameIndex <= 39) {
                    animationIndex = 10;
                }

                else {
                    animationIndex = 0;
                }

                break;

            case 3:
                if (frameIndex >= 24 && frameIndex <= 25) {
                    animationIndex = 4;
                }

                else if (frameIndex >= 34 && frameIndex <= 39) {
                    animationIndex = -14;
                }

                else if (frameIndex >= 40 && frameIndex <= 44) {
                    animationIndex = -10;
                }

                else {
                    animationIndex = 0;
                }

                break;
        }

        switch (side) {
            case 2:
                // This table starts its upper block at 34 and runs to 44. Only frames 28 to 33 and
                // values above 44 keep the previous offsets.
                switch (frameIndex) {
                    case 0: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 1: {
                        offsetX = 3;
                        offsetY = 0;
                        break;
                    }

                    case 2: {
                        offsetX = -1;
                        offsetY = 0;
                        break;
                    }

                    case 3: {
                        offsetX = -2;
                        offsetY = 0;
                        break;
                    }

                    case 4: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 5: {
                        offsetX = 1;
                        offsetY = -2;
                        break;
                    }

                    case 6: {
                        offsetX = 3;
                        offsetY = 0;
                        break;
                    }

                    case 7: {
                        offsetX = 0;
                        offsetY = -1;
                        break;
                    }

                    case 8: {
                        offsetX = 1;
                        offsetY = -2;
                        break;
                    }

                    case 9: {
                        offsetX = 3;
                        offsetY = -2;
                        break;
                    }

                    case 10: {
                        offsetX = 1;
                        offsetY = 0;
                        break;
                    }

                    case 11: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 12: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 13: {
                        offsetX = -2;
                        offsetY = -1;
                        break;
                    }

                    case 14: {
                        offsetX = -5;
                        offsetY = 0;
                        break;
                    }

                    case 15: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 16: {
                        offsetX = -11;
                        offsetY = 0;
                        break;
                    }

                    case 17: {
                        offsetX = -11;
                        offsetY = 0;
                        break;
                    }

                    case 18: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 19: {
                        offsetX = -18;
                        offsetY = -1;
                        break;
                    }

                    case 20: {
                        offsetX = -11;
                        offsetY = 0;
                        break;
                    }

                    case 21: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 22: {
                        offsetX = -13;
                        offsetY = 0;
                        break;
                    }

                    case 23: {
                        offsetX = -18;
                        offsetY = 0;
                        break;
                    }

                    case 24: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 25: {
                        offsetX = 12;
                        offsetY = 0;
                        break;
                    }

                    case 26: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 27: {
                        offsetX = 9;
                        offsetY = 0;
                        break;
                    }

                    case 34: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    // Frames 35 to 37 share -30. With the +10 correction each ends at offsetX -20.
                    case 35: {
                        offsetX = -30;
                        offsetY = 0;
                        break;
                    }

                    case 36: {
                        offsetX = -30;
                        offsetY = 0;
                        break;
                    }

                    case 37: {
                        offsetX = -30;
                        offsetY = 0;
                        break;
                    }

                    case 38: {
                        offsetX = -7;
                        offsetY = 0;
                        break;
                    }

                    case 39: {
                        offsetX = -7;
                        offsetY = 0;
                        break;
                    }

                    case 40: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 41: {
                        offsetX = -10;
                        offsetY = 0;
                        break;
                    }

                    case 42: {
                        offsetX = -24;
                        offsetY = -1;
                        break;
                    }

                    case 43: {
                        offsetX = -23;
                        offsetY = 2;
                        break;
                    }

                    case 44: {
                        offsetX = -22;
                        offsetY = 2;
                        break;
                    }

                }

                // Same ordering rule as the first set. The add relies on the range pass above
                // having set animationIndex to zero for frames without an entry.
                offsetX += animationIndex;
                break;

            case 3:
                switch (frameIndex) {
                    case 0: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 1: {
                        offsetX = 3;
                        offsetY = 0;
                        break;
                    }

                    case 2: {
                        offsetX = -1;
                        offsetY = 0;
                        break;
                    }

                    case 3: {
                        offsetX = -3;
                        offsetY = 0;
                        break;
                    }

                    case 4: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 5: {
                        offsetX = 1;
                        offsetY = -2;
                        break;
                    }

                    case 6: {
                        offsetX = 3;
                        offsetY = 0;
                        break;
                    }

                    case 7: {
                        offsetX = 0;
                        offsetY = -1;
                        break;
                    }

                    case 8: {
                        offsetX = 1;
                        offsetY = -2;
                        break;
                    }

                    case 9: {
                        offsetX = 3;
                        offsetY = -2;
                        break;
                    }

                    case 10: {
                        offsetX = 14;
                        offsetY = 0;
                        break;
                    }

                    case 11: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 12: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 13: {
                        offsetX = -2;
                        offsetY = -1;
                        break;
                    }

                    case 14: {
                        offsetX = -2;
                        offsetY = 0;
                        break;
                    }

                    case 15: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 16: {
                        offsetX = 8;
                        offsetY = 0;
                        break;
                    }

                    case 17: {
                        offsetX = 10;
                        offsetY = 0;
                        break;
                    }

                    case 18: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 19: {
                        offsetX = 13;
                        offsetY = -1;
                        break;
                    }

                    case 20: {
                        offsetX = 11;
                        offsetY = 0;
                        break;
                    }

                    case 21: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 22: {
                        offsetX = -8;
                        offsetY = 0;
                        break;
                    }

                    case 23: {
                        offsetX = -10;
                        offsetY = 0;
                        break;
                    }

                    case 24: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 25: {
                        offsetX = -3;
                        offsetY = 0;
                        break;
                    }

                    case 26: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 27: {
                        offsetX = -8;
                        offsetY = 0;
                        break;
                    }

                    case 34: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 35: {
                        offsetX = 11;
                        offsetY = 0;
                        break;
                    }

                    case 36: {
                        offsetX = 8;
                        offsetY = 0;
                        break;
                    }

                    case 37: {
                        offsetX = 15;
                        offsetY = 0;
                        break;
                    }

                    case 38: {
                        offsetX = 10;
                        offsetY = 0;
                        break;
                    }

                    case 39: {
                        offsetX = 13;
                        offsetY = 0;
                        break;
                    }

                    case 40: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 41: {
                        offsetX = 16;
                        offsetY = 0;
                        break;
                    }

                    case 42: {
                        offsetX = 22;
                        offsetY = -1;
                        break;
                    }

                    // Example: frame 43 gives offsetX 28 - 10 = 18 and offsetY 2.
                    case 43: {
                        offsetX = 28;
                        offsetY = 2;
                        break;
                    }

                    case 44: {
                        offsetX = 16;
                        offsetY = 2;
                        break;
                    }

                }

                offsetX += animationIndex;
                break;

            // As in the first set, any other side only adds the animationIndex left from earlier
            // calls. Repeated calls keep shifting offsetX unless that value is zero.
            default:
                offsetX += animationIndex;
                break;
        }

    }
}
