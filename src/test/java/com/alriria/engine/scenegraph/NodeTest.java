/*
 * Checks two Node behaviours. A copy rebuilds the subtree so that each copied child's parent is
 * the copied parent, and the source's own links stay as they were. A name lookup over unnamed
 * children finds nothing, by either the single or the collecting call.
 */
package com.alriria.engine.scenegraph;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alriria.engine.object.EngineObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NodeTest {

	@Test
	public void aCopiedNodesChildrenHangFromTheCopy() {
		Node source = new Node();
		Node child = new Node();
		child.attachChild(new Spatial());
		source.attachChild(child);

		// copy() is typed as Spatial; the cast holds only because copying a Node yields a Node.
		Node copy = (Node) source.copy();

		Node copiedChild = (Node) copy.getChild(0);
		assertSame(copy, copiedChild.getParent());
		assertSame(copiedChild, copiedChild.getChild(0).getParent());
		assertSame(source, child.getParent());
	}

	@Test
	public void aLookupByNameMatchesNoUnnamedObject() {
		Node node = new Node();
		node.attachChild(new Spatial());

		assertNull(node.getObjectByName("fish"));
		List<EngineObject> found = new ArrayList<EngineObject>();
		node.getAllObjectsByName("fish", found);
		assertTrue(found.isEmpty());
	}
}
