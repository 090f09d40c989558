/*
 * Reads X3D documents and the text values inside them. An input stream goes through Util.parseXML
 * to a DOM document, and an X3DModel is built only if the root element is X3D; any IO or SAX
 * failure is logged and yields null. The remaining static helpers scan attribute strings one
 * character at a time. Index and point lists are written into caller-supplied arrays and their
 * counts returned, while color, position and rotation strings fill new value objects, and
 * parseFloat wraps Float.parseFloat.
 */
package com.alriria.x3d;

import android.util.Log;

import com.alriria.engine.model.Color;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;
import com.alriria.util.Util;
import com.alriria.x3d.model.TextureCoordinate;
import com.alriria.x3d.model.X3DModel;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The X3DParser class parses X3D format files into X3D model objects to support use with OpenGL.
 * 
 */
public class X3DParser 
{
	private static final String LOG_TAG = "X3DParser";
	
	private static final String X3D_ROOT_ELEMENT = "X3D";
	private static final String SCENE = "Scene";

	/**
	 * Parses an X3D model from an input stream.
	 * 
	 * @param x3DModelData	An input stream containing X3D model data.
	 * @return				The resulting X3D model object.
	 */
	public static X3DModel parse (InputStream x3DModelData)
	{
		// Stays null if parsing throws, so callers must check the result for null.
		X3DModel x3dModel = null;
				
		try 
		{
			x3dModel = parse (Util.parseXML(x3DModelData));
		}
		catch (IOException ioException)
		{
			Log.e(LOG_TAG, "IO Exception Parsing X3D File", ioException);
		}
		catch (SAXException saxException)
		{
			Log.e(LOG_TAG, "SAX Exception Parsing X3D File", saxException);
		}
		
		return x3dModel;
	}
	
	/**
	 * Parses an X3D model from an DOM document.
	 * 
	 * @param x3DModelDocument	A DOM document containing X3D model data.
	 * @return					The resulting X3D model object.
	 */
	public static X3DModel parse (Document x3DModelDocument)
	{
		X3DModel x3dModel = null;
		
		// A null document, such as one from a failed parse, gives a null model.
		if (x3DModelDocument != null)
		{
			Element rootElement = x3DModelDocument.getDocumentElement();
			x3dModel = parseX3D (rootElement);
		}
		
		return x3dModel;
	}
	
	private static X3DModel parseX3D (Element x3DRootElement)
	{
		X3DModel x3dModel = null;
		
		// The root name comparison is case sensitive; any other root element gives null.
		if ((x3DRootElement != null) && (x3DRootElement.getNodeName().equals(X3D_ROOT_ELEMENT)))
		{
			x3dModel = new X3DModel (x3DRootElement);
		}
		
		return x3dModel;
	}
	
	public static int parseCoordEntries (String coordEntries, short[] coordBuffer)
	{
		return parseCoordEntries (coordEntries, coordBuffer, null);
	}

	/**
	 * Parses a coordinate index list into coordBuffer and returns how many slots were written. A
	 * value is stored only when a space follows it, and negative values, such as the -1 that
	 * closes a face in X3D index lists, are dropped. Each comma ends a face, and a face of four
	 * indices is rewritten as two triangles, taking two extra slots. With a null coordBuffer
	 * nothing is stored, but the count, extra slots included, is still returned, so it can size
	 * the buffer.
	 */
	public static int parseCoordEntries (String coordEntries, short[] coordBuffer, TextureCoordinate textureCoordinates)
	{
		int currentValueIndex = 0;
		int currentTexCoordIndex = 0;
		// Counts the values stored since the last comma; negative values are not counted.
		int valuesInCurrentRow = 0;
		boolean newValue = false;
		boolean negative = false;
		short currentValue = 0;
		float[] oldTexCoordVertices = null;
		float[] newTexCoordVertices = null;
		
		if (textureCoordinates != null)
		{
			// Texture coordinates are remapped only when they do not already hold one pair per
			// buffer slot. Each stored index then receives a copy of the pair at the running count
			// of stored values, so the pairs follow the triangulated index order.
			if (textureCoordinates.getVerticesLength() != (coordBuffer.length * 2))
			{
				oldTexCoordVertices = textureCoordinates.getVertices();
				newTexCoordVertices = new float[coordBuffer.length * 2];
			}
		}
		
		int coordEntriesLength = coordEntries.length();
		
		for (int i = 0; i < coordEntriesLength; ++i)
		{
			char currentEntry = coordEntries.charAt(i);
			
			if (currentEntry == '-')
			{
				newValue = true;
				negative = true;
			}
			else if ((currentEntry >= '0') && (currentEntry <= '9'))
			{
				newValue = true;
				// Without a buffer the digits are not accumulated, but newValue is still set so
				// the count advances.
				if (coordBuffer != null)
				{
					currentValue *= 10;
					currentValue += currentEntry - '0';
				}
			}
			else if (currentEntry == ' ')
			{
				if (newValue)
				{
					if (!negative)
					{
						if (coordBuffer != null)
						{
							coordBuffer [currentValueIndex] = currentValue;
							
							if (newTexCoordVertices != null)
							{
								newTexCoordVertices[currentValueIndex * 2] = oldTexCoordVertices[currentTexCoordIndex * 2];
								newTexCoordVertices[(currentValueIndex * 2) + 1] = oldTexCoordVertices[(currentTexCoordIndex * 2) + 1];
							}
						}
						
						currentValueIndex++;
						// currentTexCoordIndex counts only stored values and, unlike
						// currentValueIndex, is not advanced by the triangle split. It therefore
						// keeps pointing at the source pair for the next index.
						currentTexCoordIndex++;
						
						++valuesInCurrentRow;
						valuesInCurrentRow = (byte)valuesInCurrentRow;
					}
					
					negative = false;
					currentValue = 0;
				}

				newValue = false;
			}
			else if (currentEntry == ',')
			{
				byte maxValuesPerRow = 3;
				
				// split a face with four vertices into two triangles
				if (valuesInCurrentRow > maxValuesPerRow)
				{
					// Suppose a b c d are stored at slots s to s+3, with currentValueIndex at s+4.
					// These three copies give a b d d b c in slots s to s+5, the triangles (a b d)
					// and (d b c). Slot s+2 must be read before it is overwritten, so the order of
					// the copies matters.
					if (coordBuffer != null)
					{
						coordBuffer[currentValueIndex + 1] = coordBuffer[currentValueIndex - 2];
						coordBuffer[currentValueIndex - 2] = coordBuffer[currentValueIndex - 1];
						coordBuffer[currentValueIndex] = coordBuffer[currentValueIndex - 3];
						
						if (newTexCoordVertices != null)
						{
							// The same moves are applied to the texture coordinate pairs so each
							// index keeps its pair.
							newTexCoordVertices [(currentValueIndex + 1) * 2] = newTexCoordVertices [(currentValueIndex - 2) * 2];
							newTexCoordVertices [((currentValueIndex + 1) * 2) + 1] = newTexCoordVertices [((currentValueIndex - 2) * 2) + 1];
							newTexCoordVertices [(currentValueIndex - 2) * 2] = newTexCoordVertices [(currentValueIndex - 1) * 2];
							newTexCoordVertices [((currentValueIndex - 2) * 2) + 1] = newTexCoordVertices [((currentValueIndex - 1) * 2) + 1];
							newTexCoordVertices [currentValueIndex * 2] = newTexCoordVertices [(currentValueIndex - 3) * 2];
							newTexCoordVertices [(currentValueIndex * 2) + 1] = newTexCoordVertices [((currentValueIndex - 3) * 2) + 1];
						}
					}
					
					currentValueIndex += 2;
				}
				
				// A face not followed by a comma keeps its values as stored and is never split.
				valuesInCurrentRow = 0;
			}
		}
		
		if ((textureCoordinates != null) && (newTexCoordVertices != null))
		{
			// The remapped array replaces the old one only after the whole string has been
			// scanned.
			textureCoordinates.setVertices(newTexCoordVertices);
		}
		
		return currentValueIndex;
	}

	/**
	 * Parses space-terminated decimal numbers into pointBuffer and returns how many were found;
	 * with a null buffer only the count is returned. Commas and any other characters are skipped,
	 * and a last value with no space after it is not counted.
	 */
	public static int parsePointEntries (String pointEntries, float[] pointBuffer)
	{
		int currentValueIndex = 0;
		boolean newValue = false;
		boolean negative = false;
		int decimalPointPosition = 0;
		float currentValue = 0f;
		
		int pointEntriesLength = pointEntries.length();
		
		for (int i = 0; i < pointEntriesLength; ++i)
		{
			char currentEntry = pointEntries.charAt(i);
			
			if (currentEntry == '-')
			{
				newValue = true;
				negative = true;
			}
			else if ((currentEntry >= '0') && (currentEntry <= '9'))
			{
				newValue = true;
				if (pointBuffer != null)
				{
					// After a '.', each digit adds its value over a growing power of ten: "2.75 "
					// gives 2 + 0.7 + 0.05 = 2.75.
					if (decimalPointPosition > 0)
					{
						currentValue += (currentEntry - '0') / (float)Math.pow(10, decimalPointPosition);
						decimalPointPosition++;
					}
					else
					{
						currentValue *= 10;
						currentValue += currentEntry - '0';
					}
				}
			}
			else if (currentEntry == '.')
			{
				newValue = true;
				decimalPointPosition = 1;
			}
			else if (currentEntry == ' ')
			{
				if (newValue)
				{
					if (pointBuffer != null)
					{
						if (negative)
						{
							// The sign is applied only once the value is complete, so a '-'
							// anywhere in it negates the whole number.
							currentValue *= -1;
						}
						
						pointBuffer [currentValueIndex] = currentValue;
					}
					
					currentValueIndex++;
					negative = false;
					currentValue = 0f;
					decimalPointPosition = 0;
				}

				newValue = false;
			}
		}

		return currentValueIndex;
	}

	/**
	 * Parses an X3D color value string into a Color object.
	 * 
	 * @param colorEntries An X3D color value string.
	 * @return The resulting Color object.
	 */
	public static Color parseColor (String colorEntries)
	{
		// Returns null only for a null string. Values fill red, green, blue and alpha in order,
		// and any values past the fourth are ignored.
		Color color = null;
		
		if (colorEntries != null)
		{
			color = new Color();
			
			int currentValueIndex = 0;
			float currentValue = 0f;
			int decimalPointPosition = 0;
			boolean newValue = false;
			
			int colorEntriesLength = colorEntries.length();
			
			for (int i = 0; i < colorEntriesLength; ++i)
			{
				char currentEntry = colorEntries.charAt(i);
				
				// Only digits, '.' and spaces are read, so a '-' is skipped and "-0.5" yields 0.5.
				if ((currentEntry >= '0') && (currentEntry <= '9'))
				{
					newValue = true;
					if (decimalPointPosition > 0)
					{
						currentValue += (currentEntry - '0') / (float)Math.pow(10, decimalPointPosition);
						decimalPointPosition++;
					}
					else
					{
						currentValue *= 10;
						currentValue += currentEntry - '0';
					}
				}
				else if (currentEntry == '.')
				{
					decimalPointPosition = 1;
				}
				else if (currentEntry == ' ')
				{
					// Every space ends a component even when no digits came before it, so "1  0"
					// sets red 1, green 0 and blue 0.
					setColorComponent (color, currentValueIndex, currentValue);
					
					currentValue = 0f;
					decimalPointPosition = 0;
					currentValueIndex++;
					newValue = false;
				}
			}
			
			// The last value is stored unless a space already ended it, so "0 0 1" sets blue to 1.
			if (newValue)
			{
				setColorComponent (color, currentValueIndex, currentValue);
			}
		}
		
		return color;
	}

	private static void setColorComponent (Color color, int currentValueIndex, float currentValue)
	{
		switch (currentValueIndex)
		{
		case 0:
			color.setRed(currentValue);
			break;
			
		case 1:
			color.setGreen(currentValue);
			break;
			
		case 2:
			color.setBlue(currentValue);
			break;
			
		case 3:
			color.setAlpha(currentValue);
			break;
		}
	}

	/**
	 * Parses an X3D position string into a Position object.
	 * 
	 * @param entries	An X3D position value string.
	 * @return			The resulting position.
	 */
	public static Position parsePosition (String entries)
	{
		// Same scanning rules as parseColor, but a '-' anywhere in a value negates it.
		Position position = null;
		
		if (entries != null)
		{
			position = new Position();
			
			int currentValueIndex = 0;
			float currentValue = 0f;
			int decimalPointPosition = 0;
			boolean newValue = false;
			boolean negative = false;
			
			int entriesLength = entries.length();
			
			for (int i = 0; i < entriesLength; ++i)
			{
				char currentEntry = entries.charAt(i);
				
				if ((currentEntry >= '0') && (currentEntry <= '9'))
				{
					newValue = true;
					if (decimalPointPosition > 0)
					{
						currentValue += (currentEntry - '0') / (float)Math.pow(10, decimalPointPosition);
						decimalPointPosition++;
					}
					else
					{
						currentValue *= 10;
						currentValue += currentEntry - '0';
					}
				}
				else if (currentEntry == '.')
				{
					decimalPointPosition = 1;
				}
				else if (currentEntry == '-')
				{
					negative = true;
				}
				else if (currentEntry == ' ')
				{
					setPositionComponent (position, currentValueIndex, negative ? -currentValue : currentValue);
					
					currentValue = 0f;
					decimalPointPosition = 0;
					currentValueIndex++;
					newValue = false;
					negative = false;
				}
			}
			
			// As in parseColor, a last value with no trailing space is still stored.
			if (newValue)
			{
				setPositionComponent (position, currentValueIndex, negative ? -currentValue : currentValue);
			}
		}
		
		return position;
	}

	private static void setPositionComponent (Position position, int currentValueIndex, float currentValue)
	{
		// Indices past 2 are ignored, so a fourth value in a position string has no effect.
		switch (currentValueIndex)
		{
		case 0:
			position.setX(currentValue);
			break;
			
		case 1:
			position.setY(currentValue);
			break;
			
		case 2:
			position.setZ(currentValue);
			break;
		}
	}

	/**
	 * Parses an X3D rotation string into a Rotation object.
	 * 
	 * @param entries	An X3D rotation value string.
	 * @return			The resulting rotation.
	 */
	public static Rotation parseRotation (String entries)
	{
		// Same scanning rules as parsePosition. The first three values are the axis.
		Rotation rotation = null;
		
		if (entries != null)
		{
			rotation = new Rotation();
			
			int currentValueIndex = 0;
			float currentValue = 0f;
			int decimalPointPosition = 0;
			boolean newValue = false;
			boolean negative = false;
			
			int entriesLength = entries.length();
			
			for (int i = 0; i < entriesLength; ++i)
			{
				char currentEntry = entries.charAt(i);
				
				if ((currentEntry >= '0') && (currentEntry <= '9'))
				{
					newValue = true;
					if (decimalPointPosition > 0)
					{
						currentValue += (currentEntry - '0') / (float)Math.pow(10, decimalPointPosition);
						decimalPointPosition++;
					}
					else
					{
						currentValue *= 10;
						currentValue += currentEntry - '0';
					}
				}
				else if (currentEntry == '.')
				{
					decimalPointPosition = 1;
				}
				else if (currentEntry == '-')
				{
					negative = true;
				}
				else if (currentEntry == ' ')
				{
					setRotationComponent (rotation, currentValueIndex, negative ? -currentValue : currentValue);
					
					currentValue = 0f;
					decimalPointPosition = 0;
					currentValueIndex++;
					newValue = false;
					negative = false;

				}
			}
			
			if (newValue)
			{
				setRotationComponent (rotation, currentValueIndex, negative ? -currentValue : currentValue);
			}
		}
		
		return rotation;
	}

	private static void setRotationComponent (Rotation rotation, int currentValueIndex, float currentValue)
	{
		switch (currentValueIndex)
		{
		case 0:
			rotation.setX(currentValue);
			break;
			
		case 1:
			rotation.setY(currentValue);
			break;
			
		case 2:
			rotation.setZ(currentValue);
			break;
			
		// The fourth value is the angle; it goes through Util.radiansToDegrees before setAngle,
		// while the three axis values are stored as read.
		case 3:
			rotation.setAngle(Util.radiansToDegrees(currentValue));
		}
	}

	/**
	 * Parses an X3D float value string into a float value.
	 * 
	 * @param floatString	An X3d float value string.
	 * @return				The resulting float value.
	 */
	public static float parseFloat (String floatString)
	{
		float parsedFloat = 0f;
		
		// Null and empty strings give 0 without logging. A malformed string is logged and also
		// gives 0, so a result of 0 does not show whether parsing succeeded.
		if ((floatString != null) && (floatString.length() != 0))
		{
			try
			{
				// Float.parseFloat ignores leading and trailing whitespace and accepts exponent
				// forms such as "1e-3".
				parsedFloat = Float.parseFloat(floatString);
			}
			catch (NumberFormatException exception)
			{
				Log.e(LOG_TAG, "Number Format Exception Parsing Material Float: " + floatString, exception);
			}
		}
		
		return parsedFloat;
	}
}
