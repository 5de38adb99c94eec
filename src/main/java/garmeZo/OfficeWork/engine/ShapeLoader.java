/*
 * Reads a raw resource line by line into a map from shape name to shape. Each shape is a list of
 * primitives, and each primitive is a list of Point2. A read error ends the loop, and the shapes
 * parsed so far are still returned.
 */
package garmeZo.OfficeWork.engine;

import garmeZo.OfficeWork.MainApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public final class ShapeLoader 
{
	public static HashMap loadShapes(int raw_id) {
		InputStream inputStream = MainApp.getGame()
				.getActivity()
				.getApplicationContext()
				.getResources()
				.openRawResource(raw_id);

		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		String line = "";
		HashMap result = new HashMap();

		while (true) {
			try {
				// Get a line from the input.
				line = reader.readLine();

				// If there is nothing there, stop parsing.
				if (line == null) {
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}

			parseLine(line, result);
		}

		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Expects lines like "box: 0,0,10,0;10,0,10,10", which map "box" to two primitives of two
	 * points each. A line with no colon, including a blank line, throws
	 * ArrayIndexOutOfBoundsException. A repeated name replaces the earlier shape.
	 */
	private static void parseLine(String line, HashMap shapes) {
		String [] shapeBreakup = line.split(":");
		String key = shapeBreakup[0].trim();
		String [] primitives = shapeBreakup[1].trim().split(";");
		ArrayList shape = new ArrayList();
		
		for (int i = 0; i < primitives.length; ++i) {
			// X1,Y1, X2,Y2
			String [] coords = primitives[i].split(",");

			// Input error. 
			if ((coords.length % 2) != 0) {
				throw new IllegalArgumentException("Invalid line read. Coords should be paired");
			}

			ArrayList primitive = new ArrayList();
			
			// Steps through the coordinates two at a time, together with the ++coord below. The
			// values are not trimmed, so spaces make parseInt throw.
			for (int coord = 0; coord < coords.length; ++coord) {
				Point2 point = new Point2(
						Integer.parseInt(coords[coord]),
						Integer.parseInt(coords[coord + 1]));			
				
				primitive.add(point);
				++coord;
			}
			
			shape.add(primitive);
		}
		
		shapes.put(key, shape);
	}	
}
