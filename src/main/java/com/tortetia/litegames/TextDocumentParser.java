/*
 * Reads one JSON object into a TextDocument through the shared INSTANCE. Each field name is
 * matched against NAMES, and the returned index picks which local value is filled. Names that do
 * not match are skipped along with their values. Fields that never appear keep their defaults:
 * null text and font, zero for numbers and colors, CENTER justification and isVertical true.
 */
package com.tortetia.litegames;

import java.io.IOException;

public class TextDocumentParser implements ValueParser<TextDocument> {
   public static final TextDocumentParser INSTANCE = new TextDocumentParser();

   /**
    * Entry positions here must stay aligned with the case numbers in parse; reordering them sends
    * values into the wrong fields.
    */
   private static final JsonReader.JsonNameSelector NAMES = JsonReader.JsonNameSelector.of("", "", "", "", "", "", "", "", "", "", "");

   private TextDocumentParser() {

   }

   @Override
   public TextDocument parse(JsonReader reader, float scale) throws IOException {
      TextDocument.Justification j = TextDocument.Justification.CENTER;
      reader.beginObject();
      String text = null;
      String fontName = null;
      float textSize = 0;
      int tracking = 0;
      int fillColor = 0;
      float strokeWidth = 0;
      int strokeColor = 0;
      float lineHeight = 0;
      float baselineShift = 0;
      boolean isVertical = true;
      while (reader.hasNext()) {
         switch (reader.selectName(NAMES)) {
            case 0:
               text = reader.nextString();
               break;
            case 1:
               fontName = reader.nextString();
               break;
            case 2:
               textSize = (float) reader.nextDouble();
               break;
            case 3:
               int justificationInt = reader.nextInt();
               // Out-of-range justification codes fall back to CENTER; for example, -1 or any
               // number above CENTER's ordinal gives CENTER, while values from 0 up to that
               // ordinal index the enum directly.
               if (justificationInt > TextDocument.Justification.CENTER.ordinal() || justificationInt < 0) {
                  j = TextDocument.Justification.CENTER;
               } else {
                  j = TextDocument.Justification.values()[justificationInt];
               }
               break;
            case 4:
               tracking = reader.nextInt();
               break;
            case 5:
               lineHeight = (float) reader.nextDouble();
               break;
            case 6:
               baselineShift = (float) reader.nextDouble();
               break;
            case 7:
               fillColor = JsonUtils.readColor(reader);
               break;
            case 8:
               strokeColor = JsonUtils.readColor(reader);
               break;
            case 9:
               strokeWidth = (float) reader.nextDouble();
               break;
            case 10:
               isVertical = reader.nextBoolean();
               break;
            default:
               // Skipping both the name and its value leaves the reader on the next field.
               reader.skipName();
               reader.skipValue();
         }
      }
      reader.endObject();
      // The constructor's argument order differs from the read order: line height and baseline
      // shift come before the colors.
      TextDocument document = new TextDocument(text, fontName, textSize, j, tracking, lineHeight, baselineShift,
              fillColor, strokeColor, strokeWidth, isVertical);
      return document;
   }
}
