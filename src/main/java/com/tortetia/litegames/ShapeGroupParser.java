/*
 * Reads one shape group from a Lottie JSON stream into a ShapeGroup2. It collects the group's
 * name, hidden flag and child shapes and skips any other key.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ShapeGroupParser {
	private static JsonReader.JsonNameSelector jsonNames = JsonReader.JsonNameSelector.of("", "", "");

	static ShapeGroup2 parse(
			JsonReader reader, com.airbnb.lottie.d composition) throws IOException {
		String name = null;
		boolean hidden = false;
		List<AnimationFactory> items = new ArrayList<>();

		while (reader.hasNext()) {
			// Selector index 0 gives the name, 1 the hidden flag and 2 the array of child shapes;
			// any other result falls to the default case, which skips the value.
			switch (reader.selectName(jsonNames)) {
				case 0:
					name = reader.nextString();
					break;
				case 1:
					hidden = reader.nextBoolean();
					break;
				case 2:
					reader.beginArray();
					while (reader.hasNext()) {
						AnimationFactory item = ShapeParser2.parseShape(reader, composition);
						// Children that ShapeParser2 returns as null are dropped, so the group
						// holds only parsed shapes, in their array order.
						if (item != null) {
							items.add(item);
						}
					}
					reader.endArray();
					break;
				default:
					reader.skipValue();
			}
		}
		return new ShapeGroup2(name, items, hidden);
	}
}
