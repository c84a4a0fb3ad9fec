/*
 * Wraps text so that it keeps its own direction when placed in a left-to-right or right-to-left
 * context, using Unicode directional marks and embeddings. unicodeWrap finds the text's overall
 * direction and compares it with the formatter's isRtl. It then adds a mark before and after the
 * text, plus an embedding around it where the two directions differ. getEntryDirection and
 * getExitDirection decide the marks: they scan the first or last strong character and follow
 * explicit embedding characters, both using BidiCharIterator.
 */
package evdarix.milibrisreader;

import android.text.SpannableStringBuilder;

public final class BidiFormatter {
    /**
     * Shared instances for the two possible contexts; the only state they carry is isRtl.
     */
    public static final BidiFormatter LTR = new BidiFormatter(false);
    public static final String LRM;
    public static final String RLM;
    public static final BidiFormatter RTL = new BidiFormatter(true);
    public final boolean isRtl;

    static {
        TextDirectionHeuristic textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        // U+200E is the left-to-right mark and U+200F the right-to-left mark; unicodeWrap places
        // them outside the text.
        LRM = Character.toString('\u200e');
        RLM = Character.toString('\u200f');
    }

    public BidiFormatter(boolean isRtl) {
        TextDirectionHeuristic textDirectionHeuristic = TextDirectionHeuristics.LTR;
        this.isRtl = isRtl;
    }

    // Returns -1 for left-to-right, 1 for right-to-left and 0 when undetermined.
    public static int getEntryDirection(CharSequence charSequence) {
        // The scan works on directionality codes as defined by java.lang.Character: 0 is L, 1 is
        // R, 2 is AL, 9 is BN, 14 and 15 are LRE and LRO, 16 and 17 are RLE and RLO, and 18 is
        // PDF.
        BidiCharIterator bidiCharIterator = new BidiCharIterator(charSequence);
        bidiCharIterator.index = 0;
        int firstNonEmptyLevel = 0;
        int embeddingDirection = 0;
        int embeddingLevel = 0;
        while (bidiCharIterator.index < bidiCharIterator.length && firstNonEmptyLevel == 0) {
            int index = bidiCharIterator.index;
            CharSequence text = bidiCharIterator.text;
            byte directionality;
            bidiCharIterator.lastChar = text.charAt(index);
            // A high surrogate is read as a whole code point and the index moves past all of its
            // chars. Chars below U+0700 take their code from DIR_TYPE_CACHE instead of
            // Character.getDirectionality.
            if (Character.isHighSurrogate(bidiCharIterator.lastChar)) {
                int codePoint = Character.codePointAt(text, bidiCharIterator.index);
                bidiCharIterator.index += Character.charCount(codePoint);
                directionality = Character.getDirectionality(codePoint);
            } else {
                bidiCharIterator.index++;
                char lastChar = bidiCharIterator.lastChar;
                if (lastChar < '\u0700') {
                    directionality = BidiCharIterator.DIR_TYPE_CACHE[lastChar];
                } else {
                    directionality = Character.getDirectionality(lastChar);
                }
            }
            // A strong character at level 0 settles the answer at once. Boundary neutrals are
            // skipped. Openers raise the level and record their direction, and PDF lowers the
            // level and clears it. The first other character found inside an embedding fixes
            // firstNonEmptyLevel and ends the loop; neutrals at level 0 let the scan go on.
            switch (directionality) {
                case 0:
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    break;
                case 1:
                case 2:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    break;
                case 9:
                    continue;
                case 14:
                case 15:
                    embeddingLevel++;
                    embeddingDirection = -1;
                    continue;
                case 16:
                case 17:
                    embeddingLevel++;
                    embeddingDirection = 1;
                    continue;
                case 18:
                    embeddingLevel--;
                    embeddingDirection = 0;
                    continue;
                default:
                    break;
            }
            // Example: for RLE followed by "a", RLE sets level 1 with direction 1. Then "a" is L
            // at level 1, so it only sets firstNonEmptyLevel = 1, and the method returns 1 below.
            firstNonEmptyLevel = embeddingLevel;
        }
        if (firstNonEmptyLevel == 0) {
            return 0;
        }
        if (embeddingDirection != 0) {
            return embeddingDirection;
        }
        // When a PDF has cleared embeddingDirection, the code walks back from where the forward
        // scan stopped, reading codes through previous(). It returns the direction of the opener
        // whose level matches that of the first content character.
        while (bidiCharIterator.index > 0) {
            switch (bidiCharIterator.previous()) {
                case 14:
                case 15:
                    if (firstNonEmptyLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                    break;
                case 16:
                case 17:
                    if (firstNonEmptyLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                case 18:
                    embeddingLevel++;
                    break;
                default:
                    break;
            }
        }
        return 0;
    }

    // Returns -1 for left-to-right, 1 for right-to-left and 0 when undetermined.
    public static int getExitDirection(CharSequence charSequence) {
        BidiCharIterator bidiCharIterator = new BidiCharIterator(charSequence);
        // The scan runs from the end backwards. A PDF opens an embedding (the level goes up), and
        // an opener closes one (the level goes down). lastNonEmptyLevel records the level of the
        // last character that is neither BN nor an embedding control.
        bidiCharIterator.index = bidiCharIterator.length;
        int embeddingLevel = 0;
        int lastNonEmptyLevel = 0;
        while (bidiCharIterator.index > 0) {
            byte previous = bidiCharIterator.previous();
            switch (previous) {
                case 0:
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                    break;
                case 1:
                case 2:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                    break;
                case 9:
                    break;
                case 14:
                case 15:
                    // Example: for "x", RLE, "y", PDF read backwards, PDF gives level 1 and "y"
                    // sets lastNonEmptyLevel = 1. RLE then matches that level and the result is 1,
                    // even though "y" itself is left-to-right.
                    if (lastNonEmptyLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                    break;
                case 16:
                case 17:
                    if (lastNonEmptyLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                case 18:
                    embeddingLevel++;
                    break;
                default:
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                    break;
            }
        }
        return 0;
    }

    public final SpannableStringBuilder unicodeWrap(CharSequence charSequence) {
        TextDirectionHeuristic textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        // A null input gives a null result, not an empty builder.
        if (charSequence == null) {
            return null;
        }
        // The text's own direction comes from its first strong character and falls back to
        // left-to-right when it has none.
        boolean textIsRtl = textDirectionHeuristic.isRtl(charSequence.length(), charSequence);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        boolean startIsRtl = (textIsRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR).isRtl(charSequence.length(), charSequence);
        String markAfter = "";
        String markBefore = "";
        // In a left-to-right context an LRM goes first when the start reads right-to-left or
        // getEntryDirection reports 1. In a right-to-left context an RLM goes first when the start
        // does not read right-to-left or the entry direction is -1.
        if (!this.isRtl && (startIsRtl || getEntryDirection(charSequence) == 1)) {
            markBefore = LRM;
        } else if (this.isRtl && (!startIsRtl || getEntryDirection(charSequence) == -1)) {
            markBefore = RLM;
        }
        spannableStringBuilder.append(markBefore);
        // When the text's direction differs from the context, the text is wrapped in RLE (U+202B)
        // or LRE (U+202A) and closed with PDF (U+202C), so later characters are not affected by
        // the embedding.
        if (textIsRtl != this.isRtl) {
            spannableStringBuilder.append(textIsRtl ? '\u202b' : '\u202a');
            spannableStringBuilder.append(charSequence);
            spannableStringBuilder.append('\u202c');
        } else {
            spannableStringBuilder.append(charSequence);
        }
        // endIsRtl is computed exactly as startIsRtl is. The trailing mark follows the same rule
        // as the leading one, except that it uses getExitDirection.
        boolean endIsRtl = (textIsRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR).isRtl(charSequence.length(), charSequence);
        if (!this.isRtl && (endIsRtl || getExitDirection(charSequence) == 1)) {
            markAfter = LRM;
        } else if (this.isRtl && (!endIsRtl || getExitDirection(charSequence) == -1)) {
            markAfter = RLM;
        }
        spannableStringBuilder.append(markAfter);
        return spannableStringBuilder;
    }
}
