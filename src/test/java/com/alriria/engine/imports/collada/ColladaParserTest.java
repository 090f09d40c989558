/*
 * Checks small COLLADA parsing rules on XML snippets parsed in memory with Util.parseXML, so no
 * asset files are needed.
 */
package com.alriria.engine.imports.collada;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alriria.engine.imports.collada.model.Accessor;
import com.alriria.engine.imports.collada.model.Lines;
import com.alriria.util.Util;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class ColladaParserTest {

	/**
	 * Three components in the string give an RGBA array whose alpha is 1.
	 */
	@Test
	public void aColorKeepsAWholeNumberLastComponent() {
		assertArrayEquals(new float[] { 0.5f, 0.25f, 1f, 1f }, ColladaParser.parseColor("0.5 0.25 1").getRGBA(), 1e-6f);
	}

	/**
	 * An accessor with no stride attribute reports a stride of 1.
	 */
	@Test
	public void anAccessorWithoutAStrideStepsByOne() throws Exception {
		assertEquals(1, new Accessor(element("<accessor source=\"#a\" count=\"3\"><param name=\"S\" type=\"float\"/></accessor>")).getStride());
	}

	/**
	 * Each vertex takes two indices, COLOR at offset 0 and VERTEX at offset 1. So from 7 0 7 1 8 1
	 * 8 2 only the values at odd positions are kept, giving 0, 1, 1, 2.
	 */
	@Test
	public void linesWithTwoInputsTakeTheVertexIndexOfEachPair() throws Exception {
		Lines lines = new Lines(element("<lines count=\"2\"><input semantic=\"COLOR\" source=\"#c\" offset=\"0\"/>"
				+ "<input semantic=\"VERTEX\" source=\"#v\" offset=\"1\"/><p>7 0 7 1 8 1 8 2</p></lines>"));
		assertArrayEquals(new short[] { 0, 1, 1, 2 }, lines.getVertexIndices());
	}

	/**
	 * Root element of the given XML text, encoded as UTF-8.
	 */
	private static Element element(String xml) throws Exception {
		return Util.parseXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}
}
