/*
 * Draws an animated text layer onto a canvas, either as vector glyph shapes from the composition's
 * font characters or as typeface text, depending on lottieDrawable.n0(). Each frame,
 * drawWithMatrix resolves fill and stroke color, stroke width, text size and tracking by
 * precedence: value-callback override first, then the base animation from the layer's text
 * transform, then the current document data. Text is split into lines; each line is aligned
 * horizontally and offset vertically so the block centers on the origin, then drawn piece by piece
 * with the canvas translated after each piece. Glyph shape contents and text units are cached
 * across frames.
 */
package com.tortetia.litegames;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextLayer extends BaseLayer {
    /**
     * Scratch buffer reused by readNextTextUnit; its contents hold only until the next call resets
     * its length to zero.
     */
    private final StringBuilder text = new StringBuilder(2);
    /**
     * rectF and matrix are scratch objects overwritten for each glyph path in drawGlyphPaths.
     */
    private final RectF rectF = new RectF();
    private final Matrix matrix = new Matrix();
    /**
     * Both paints are antialiased, and their color, alpha, typeface, text size and stroke width
     * are rewritten on each drawWithMatrix call.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
        {
            setStyle(Style.FILL);
        }
    };
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
        {
            setStyle(Style.STROKE);
        }
    };
    /**
     * Built lazily per font character by getContentsForCharacter and then kept, so shape contents
     * for a character are created once.
     */
    private final Map<FontCharacter, List<ShapeGroupContent2>> contentsMap = new HashMap<>();
    /**
     * Maps a combined code-point key to the string of one text unit, so repeated characters reuse
     * the same String.
     */
    private final LongSparseCache<String> codePointCache = new LongSparseCache<>();
    private final TextKeyframeAnimation documentKeyframeAnimation;
    private final LottieDrawable lottieDrawable;
    private final LottieComposition composition;
    /**
     * The five override animations are created by addValueCallback and are null while no callback
     * is set for their property.
     */
    @Nullable
    private BaseKeyframeAnimation<Integer, Integer> colorAnimation;
    @Nullable
    private BaseKeyframeAnimation<Integer, Integer> strokeColorAnimation;
    @Nullable
    private BaseKeyframeAnimation<Float, Float> strokeWidthAnimation;
    @Nullable
    private BaseKeyframeAnimation<Float, Float> trackingAnimation;
    @Nullable
    private BaseKeyframeAnimation<Float, Float> textSizeAnimation;
    // Base values from the layer's text properties; a value callback takes precedence over them
    @Nullable
    private BaseKeyframeAnimation<Integer, Integer> baseColorAnimation;
    @Nullable
    private BaseKeyframeAnimation<Integer, Integer> baseStrokeColorAnimation;
    @Nullable
    private BaseKeyframeAnimation<Float, Float> baseStrokeWidthAnimation;
    @Nullable
    private BaseKeyframeAnimation<Float, Float> baseTrackingAnimation;
    @Nullable
    private BaseKeyframeAnimation<Float, Float> baseTextSizeAnimation;

    /**
     * Subscribes this layer to the document animation and adds it. Then, for each transform
     * property present, it creates a base animation, subscribes to it and adds it. A missing
     * property leaves its base field null, so drawing falls back to the document value.
     */
    TextLayer(LottieDrawable lottieDrawable, LayerModel layerModel) {
        super(lottieDrawable, layerModel);
        this.lottieDrawable = lottieDrawable;
        this.composition = layerModel.getComposition();
        this.documentKeyframeAnimation = layerModel.getText().createAnimation();
        this.documentKeyframeAnimation.addUpdateListener(this);
        addAnimation(documentKeyframeAnimation);

        // Base animations from the layer's text properties
        TransformData textTransform;
        if ((textTransform = layerModel.getTransform()) != null) {
            if (textTransform.fillColor != null) {
                baseColorAnimation = textTransform.fillColor.createAnimation();
                baseColorAnimation.addUpdateListener(this);
                addAnimation(baseColorAnimation);
            }
            if (textTransform.strokeColor != null) {
                baseStrokeColorAnimation = textTransform.strokeColor.createAnimation();
                baseStrokeColorAnimation.addUpdateListener(this);
                addAnimation(baseStrokeColorAnimation);
            }
            if (textTransform.strokeWidth != null) {
                baseStrokeWidthAnimation = textTransform.strokeWidth.createAnimation();
                baseStrokeWidthAnimation.addUpdateListener(this);
                addAnimation(baseStrokeWidthAnimation);
            }
            if (textTransform.tracking != null) {
                baseTrackingAnimation = textTransform.tracking.createAnimation();
                baseTrackingAnimation.addUpdateListener(this);
                addAnimation(baseTrackingAnimation);
            }
        }
    }

    /**
     * LEFT and any other justification leave the canvas unmoved; RIGHT_ALIGN shifts by the full
     * width and CENTER by half. Example: width 200 with CENTER translates x by -100, so the line
     * spans -100 to 100.
     */
    private void applyAlignment(DocumentData.Justification justification, Canvas canvas, float textWidth) {
        float offset;
        switch (justification) {
            case RIGHT_ALIGN:
                offset = -textWidth;
                break;
            case CENTER:
                offset = -textWidth / 2f;
                break;
            default:
                return;
        }
        canvas.translate(offset, 0f);
    }

    /**
     * Returns the code point at position together with every following code point that
     * isCombiningMark accepts. The cache key starts as the first code point and folds in each mark
     * as key * 31 + mark. For 'e' (101) followed by U+0301 (769), the key is 3131 + 769 = 3900. On
     * a cache hit the buffer is not touched.
     */
    private String readNextTextUnit(String srcText, int position) {
        int codePoint = srcText.codePointAt(position);
        int i = position + Character.charCount(codePoint);
        while (i < srcText.length()) {
            int nextCodePoint = srcText.codePointAt(i);
            if (!isCombiningMark(nextCodePoint)) {
                break;
            }
            i += Character.charCount(nextCodePoint);
            codePoint = codePoint * 31 + nextCodePoint;
        }
        long hashCode = codePoint;
        if (codePointCache.contains(hashCode)) {
            return codePointCache.get(hashCode);
        }
        // reset stringBuilder
        text.setLength(0);
        // Copies code points from position up to i, the end of the unit found above.
        for (int j = position; j < i; ) {
            int point = srcText.codePointAt(j);
            text.appendCodePoint(point);
            j += Character.charCount(point);
        }
        String result = text.toString();
        codePointCache.put(hashCode, result);
        return result;
    }

    private void drawTextWithPaint(String text, Paint paint, Canvas canvas) {
        // A paint whose color is Color.TRANSPARENT, or a stroke paint of width zero, draws
        // nothing; drawPath applies the same two checks.
        if (paint.getColor() == Color.TRANSPARENT) {
            return;
        }
        if (paint.getStyle() == Style.STROKE && paint.getStrokeWidth() == 0f) {
            return;
        }
        canvas.drawText(text, 0, text.length(), 0f, 0f, paint);
    }

    /**
     * Each path is scaled by fontScale, moved up by the baseline in dp, then mapped by
     * parentMatrix, because the canvas is not concatenated with that matrix in glyph mode.
     * strokeOverFill decides which paint is drawn second and so ends on top.
     */
    private void drawGlyphPaths(FontCharacter font, Matrix parentMatrix, float fontScale, DocumentData documentData, Canvas canvas) {
        List<ShapeGroupContent2> contentsForCharacter = getContentsForCharacter(font);
        for (int j = 0; j < contentsForCharacter.size(); j++) {
            Path path = contentsForCharacter.get(j).getPath();
            path.computeBounds(rectF, false);
            matrix.set(parentMatrix);
            matrix.preTranslate(0f, -documentData.baseline *ShapeDataFactory.dpScale());
            matrix.preScale(fontScale, fontScale);
            path.transform(matrix);

            if (documentData.strokeOverFill) {
                drawPath(path, fillPaint, canvas);
                drawPath(path, strokePaint, canvas);
            } else {
                drawPath(path, strokePaint, canvas);
                drawPath(path, fillPaint, canvas);
            }
        }
    }

    /**
     * With strokeOverFill set, the fill is drawn first so the stroke lies on top; otherwise the
     * order is reversed.
     */
    private void drawStrokeAndFill(String text, DocumentData documentData, Canvas canvas) {
        if (documentData.strokeOverFill) {
            drawTextWithPaint(text, fillPaint, canvas);
            drawTextWithPaint(text, strokePaint, canvas);
        } else {
            drawTextWithPaint(text, strokePaint, canvas);
            drawTextWithPaint(text, fillPaint, canvas);
        }
    }

    /**
     * Draws one unit at a time and advances by its measured width plus tracking. i steps by the
     * unit's char length, so surrogate pairs and grouped marks stay together. Width is measured
     * with fillPaint, which shares typeface and size with strokePaint.
     */
    private void drawTextWithTracking(String line, DocumentData documentData, Canvas canvas, float tracking) {
        for (int i = 0; i < line.length(); ) {
            String textForLine = readNextTextUnit(line, i);
            i += textForLine.length();
            drawStrokeAndFill(textForLine, documentData, canvas);
            float textUnitWidth = fillPaint.measureText(textForLine);
            float pxTracking = tracking + textUnitWidth;
            canvas.translate(pxTracking, 0f);
        }
    }

    private void drawPath(Path path, Paint paint, Canvas canvas) {
        if (paint.getColor() == Color.TRANSPARENT) {
            return;
        }
        if (paint.getStyle() == Style.STROKE && paint.getStrokeWidth() == 0f) {
            return;
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Iterates chars, not code points, and looks each one up in composition.c() by a hash of the
     * char, the font name and the unit. A char without a glyph draws nothing and does not advance
     * the canvas.
     */
    private void drawGlyphs(String text, DocumentData documentData, Matrix parentMatrix, TaggedValue fontToTag, Canvas canvas, float parentScale, float fontScale) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int characterHash = FontCharacter.computeHash(c, fontToTag.getName(), fontToTag.getUnit());

            FontCharacter character = (FontCharacter) composition.c().e(characterHash);
            if (character == null) {
                // No glyph for this character
                continue;
            }
            drawGlyphPaths(character, parentMatrix, fontScale, documentData, canvas);
            float symbolWidth = (float) character.getWidth() * fontScale * ShapeDataFactory.dpScale() * parentScale;
            float pxTracking;
            // Document tracking is stored in tenths, and an override or base animation value is
            // added to it. Example: tracking 50 with override 2 and parentScale 1.5 gives (5 + 2)
            // * 1.5 = 10.5 px, added to the glyph width.
            float tracking = documentData.tracking / 10f;

            if (trackingAnimation != null) {
                tracking += trackingAnimation.getValue();
                pxTracking = tracking * parentScale;
            } else if (baseTrackingAnimation != null) {
                tracking += baseTrackingAnimation.getValue();
                pxTracking = tracking * parentScale;
            } else {
                pxTracking = tracking * parentScale;
            }

            canvas.translate(symbolWidth + pxTracking, 0f);
        }
    }

    private void drawGlyphText(DocumentData documentData, Matrix parentMatrix, TaggedValue fontToTag, Canvas canvas) {
        float fontScale;
        // In glyph mode the size is a percent scale for the shapes: size 24 gives fontScale 0.24.
        if (textSizeAnimation != null) {
            fontScale = textSizeAnimation.getValue() / 100f;
        } else if (baseTextSizeAnimation != null) {
            fontScale = baseTextSizeAnimation.getValue() / 100f;
        } else {
            fontScale = documentData.size / 100f;
        }
        // Widths and tracking are multiplied by the matrix scale because glyph drawing translates
        // an unconcatenated canvas.
        float parentScale = ShapeDataFactory.getScale(parentMatrix);
        String text = documentData.text;
        float lineSpace = documentData.lineHeight * ShapeDataFactory.dpScale();
        List<String> textLines = splitLines(text);
        int count = textLines.size();

        // Draw each line
        for (int j = 0; j < count; j++) {
            String line = textLines.get(j);
            float lineWidth = measureGlyphsWidth(line, fontToTag, fontScale, parentScale);
            // save and restore around each line keep alignment and the per-glyph translations from
            // carrying over to the next line.
            canvas.save();
            applyAlignment(documentData.justification, canvas, lineWidth);
            // Centers the block of lines vertically on the origin. Example: three lines with
            // lineSpace 20 are offset by -20, 0 and 20.
            canvas.translate(0f, (j * lineSpace) - (((count - 1) * lineSpace) / 2f));
            drawGlyphs(line, documentData, parentMatrix, fontToTag, canvas, parentScale, fontScale);
            canvas.restore();
        }
    }

    private void drawFontText(final DocumentData documentData, final TaggedValue fontToTag, final Matrix parentMatrix, final Canvas canvas) {
        final float parentScale = ShapeDataFactory.getScale(parentMatrix);
        // When lottieDrawable.H returns null for the font's name and unit, nothing is drawn.
        final Typeface typeface = lottieDrawable.H(fontToTag.getName(), fontToTag.getUnit());
        if (typeface == null) {
            // The font is not available
            return;
        }
        final String text = documentData.text;
        if (lottieDrawable.G() != null) {
            // A text delegate is not supported here
            throw null;
        }
        fillPaint.setTypeface(typeface);
        float fontScale;
        if (textSizeAnimation != null) {
            fontScale = textSizeAnimation.getValue();
        } else if (baseTextSizeAnimation != null) {
            fontScale = baseTextSizeAnimation.getValue();
        } else {
            fontScale = documentData.size;
        }
        // Here the size is used directly in dp, not as a percent as in glyph mode.
        fillPaint.setTextSize(ShapeDataFactory.dpScale() * fontScale);
        strokePaint.setTypeface(fillPaint.getTypeface());
        strokePaint.setTextSize(fillPaint.getTextSize());
        final float lineSpace = documentData.lineHeight * ShapeDataFactory.dpScale();
        // Tracking in tenths, plus any override or base value, is converted to pixels and scaled
        // by text size over 100. Example: tracking 50, dpScale 1 and size 24 give 5 * 24 / 100 =
        // 1.2 px between units.
        float tracking = documentData.tracking / 10f;
        if (trackingAnimation != null) {
            tracking += trackingAnimation.getValue();
        } else if (baseTrackingAnimation != null) {
            tracking += baseTrackingAnimation.getValue();
        }
        tracking *= ShapeDataFactory.dpScale();
        tracking = tracking * fontScale / 100f;

        final List<String> textLines = splitLines(text);
        final int count = textLines.size();
        for (int i = 0; i < count; i++) {
            final String line = textLines.get(i);
            float lineWidth = strokePaint.measureText(line);
            // The width used for alignment adds tracking once per gap between chars, that is,
            // length minus one.
            float pxTracking = tracking * (line.length() - 1);
            lineWidth += pxTracking;
            canvas.save();
            applyAlignment(documentData.justification, canvas, lineWidth);
            canvas.translate(0f, (i * lineSpace) - (((count - 1) * lineSpace) / 2f));
            drawTextWithTracking(line, documentData, canvas, tracking);
            canvas.restore();
        }
    }

    /**
     * Creates one ShapeGroupContent2 per shape of the character on the first request, then returns
     * the same list.
     */
    private List<ShapeGroupContent2> getContentsForCharacter(FontCharacter character) {
        if (contentsMap.containsKey(character)) {
            return contentsMap.get(character);
        }
        List<ShapeGroup2> shapes = character.getShapes();
        final int size = shapes.size();
        List<ShapeGroupContent2> contents = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ShapeGroupContent2 content = new ShapeGroupContent2(lottieDrawable, this, shapes.get(i));
            contents.add(content);
        }
        contentsMap.put(character, contents);
        return contents;
    }

    /**
     * Sums glyph widths with the same lookup, skipping rule and scaling as drawGlyphs, to give the
     * width used for alignment.
     */
    private float measureGlyphsWidth(String text, TaggedValue fontToTag, float fontScale, float parentScale) {
        float textWidth = 0f;
        for (int j = 0; j < text.length(); j++) {
            char character = text.charAt(j);

            int hashCode = FontCharacter.computeHash(character, fontToTag.getName(), fontToTag.getUnit());
            FontCharacter fontCharacter = (FontCharacter) composition.c().e(hashCode);
            if (fontCharacter == null) {
                continue;
            }

            double w = fontCharacter.getWidth() * fontScale * ShapeDataFactory.dpScale() * parentScale;
            textWidth = (float) (textWidth + w);
        }
        return textWidth;
    }

    /**
     * CRLF, a lone LF and a lone CR each count as a break. Example: "a\r\nb\nc" becomes [a, b, c].
     * String.split drops trailing empty strings, so a final break adds no empty line.
     */
    private List<String> splitLines(String text) {
        String fxText = text.replaceAll("\r\n", "\r");
        return Arrays.asList(fxText.replaceAll("\n", "\r").split("\r"));
    }

    /**
     * Code points in these five categories are joined to the preceding code point by
     * readNextTextUnit, and a lone surrogate counts as well.
     */
    private boolean isCombiningMark(int codePoint) {
        return Character.getType(codePoint) == Character.FORMAT ||
                Character.getType(codePoint) == Character.MODIFIER_SYMBOL ||
                Character.getType(codePoint) == Character.NON_SPACING_MARK ||
                Character.getType(codePoint) == Character.OTHER_SYMBOL ||
                Character.getType(codePoint) == Character.SURROGATE;
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable KeyframeValue<T> textLottieValueCallback) {
        super.addValueCallback(property, textLottieValueCallback);

        BaseKeyframeAnimation animation = null;
        if (property == LottieProperty.a) {
            if (colorAnimation != null) {
                removeAnimation(colorAnimation);
            }
            if (textLottieValueCallback == null) {
                colorAnimation = null;
            } else {
                colorAnimation = new StaticValueAnimation<>(textLottieValueCallback);
                colorAnimation.addUpdateListener(this);
                animation = colorAnimation;
            }
        } else if (property == LottieProperty.b) {
            if (strokeColorAnimation != null) {
                removeAnimation(strokeColorAnimation);
            }
            if (textLottieValueCallback == null) {
                strokeColorAnimation = null;
            } else {
                strokeColorAnimation = new StaticValueAnimation<>(textLottieValueCallback);
                strokeColorAnimation.addUpdateListener(this);
                animation = strokeColorAnimation;
            }
        } else if (property == LottieProperty.q) {
            if (strokeWidthAnimation != null) {
                removeAnimation(strokeWidthAnimation);
            }
            if (textLottieValueCallback == null) {
                strokeWidthAnimation = null;
            } else {
                strokeWidthAnimation = new StaticValueAnimation<>(textLottieValueCallback);
                strokeWidthAnimation.addUpdateListener(this);
                animation = strokeWidthAnimation;
            }
        } else if (property == LottieProperty.r) {
            if (trackingAnimation != null) {
                removeAnimation(trackingAnimation);
            }
            if (textLottieValueCallback == null) {
                trackingAnimation = null;
            } else {
                trackingAnimation = new StaticValueAnimation<>(textLottieValueCallback);
                trackingAnimation.addUpdateListener(this);
                animation = trackingAnimation;
            }
        } else if (property == LottieProperty.D) {
            if (textSizeAnimation != null) {
                removeAnimation(textSizeAnimation);
            }
            if (textLottieValueCallback == null) {
                textSizeAnimation = null;
            } else {
                textSizeAnimation = new StaticValueAnimation<>(textLottieValueCallback);
                textSizeAnimation.addUpdateListener(this);
                animation = textSizeAnimation;
            }
        }

        if (animation != null) {
            addAnimation(animation);
        }
    }

    @Override
    public void mapRect(RectF outBounds, Matrix parentMatrix, boolean applyPerspective) {
        // After the super call, outBounds is overwritten with the full width and height of the
        // rectangle from composition.b(), anchored at 0,0.
        super.mapRect(outBounds, parentMatrix, applyPerspective);
        outBounds.set(0f, 0f, composition.b().width(), composition.b().height());
    }

    @Override
    void drawWithMatrix(Canvas canvas, Matrix mat, int parentAlpha) {
        // The saved canvas state is restored on both exits, including the early return when the
        // font name is absent from composition.g().
        canvas.save();

        // When n0() is true, the matrix is not concatenated here; drawGlyphPaths maps each path
        // through it instead.
        if (!lottieDrawable.n0()) {
            canvas.concat(mat);
        }

        final DocumentData documentData = documentKeyframeAnimation.getValue();
        final TaggedValue fontToTag = (TaggedValue) composition.g().get(documentData.fontName);
        if (fontToTag == null) {
            canvas.restore();
            return;
        }
        // A value callback takes precedence over the base value from the text properties
        if (colorAnimation != null) {
            fillPaint.setColor(colorAnimation.getValue());
        } else if (baseColorAnimation != null) {
            fillPaint.setColor(baseColorAnimation.getValue());
        } else {
            fillPaint.setColor(documentData.fillColor);
        }

        if (strokeColorAnimation != null) {
            strokePaint.setColor(strokeColorAnimation.getValue());
        } else if (baseStrokeColorAnimation != null) {
            strokePaint.setColor(baseStrokeColorAnimation.getValue());
        } else {
            strokePaint.setColor(documentData.strokeColor);
        }

        // A missing opacity counts as 100. Opacity maps to 0..255 by integer division: 50 gives
        // 12750 / 100 = 127.
        int opacity = this.transform.getOpacity() == null ? 100 :this.transform.getOpacity().getValue();
        final int alpha = (opacity * 255) / 100;
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        // Override and base stroke widths are used as given; only the document width is scaled by
        // dp and by the matrix scale.
        if (strokeWidthAnimation != null) {
            strokePaint.setStrokeWidth(strokeWidthAnimation.getValue());
        } else if (baseStrokeWidthAnimation != null) {
            strokePaint.setStrokeWidth(baseStrokeWidthAnimation.getValue());
        } else {
            float parentWidthScale = ShapeDataFactory.getScale(mat);
            strokePaint.setStrokeWidth(documentData.strokeWidth * ShapeDataFactory.dpScale() * parentWidthScale);
        }

        if (lottieDrawable.n0()) {
            drawGlyphText(documentData, mat, fontToTag, canvas);
        } else {
            drawFontText(documentData, fontToTag, mat, canvas);
        }

        canvas.restore();
    }
}
