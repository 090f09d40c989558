package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.LineModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one LinePointController per point of the line model, in the same order. Edits and updates
 * are synchronized on this object so they do not interleave.
 */
public class LineController {

	private List<LinePointController> linePoints = new ArrayList<LinePointController>();

	private LineModel lineModel;

	private LinePointCallback linePointCallback;

	private final static String LOG_TAG = "LineController";

	public LineController (LineModel lineModelToSet, LinePointCallback linePointCallback) {
		this.linePointCallback = linePointCallback;
		setLineModel(lineModelToSet);
	}

	public LineController (LineModel lineModelToSet) {
		this(lineModelToSet, null);
	}

	/**
	 * The new model adds its points to the existing controller list, which is not cleared first.
	 */
	public synchronized void setLineModel (LineModel lineModelToSet) {
		lineModel = lineModelToSet;
		lineModel.addPointsToController(linePoints, linePointCallback);
	}

	public synchronized void update (long timeSinceLastUpdate) {
		for (LinePointController linePoint : linePoints) {
			linePoint.update(timeSinceLastUpdate);
		}
		// Points move first, then the model refreshes from them.
		lineModel.updatePoints();
	}

	/**
	 * Adds a point to the end of the line
	 * @param linePoint
	 */
	public void addPoint (Vector linePoint) {
		addPoint(linePoint, new Vector(0, 0, 0), new Vector(0,0,0));
	}
	
	/**
	 * Adds a point to the end of the line 
	 * @param linePoint
	 * @param velocity
	 * @param acceleration
	 */
	public synchronized void addPoint (Vector linePoint, Vector velocity, Vector acceleration) {
		lineModel.addPoint(linePoint);
		// Velocity and acceleration are wrapped in new Vector instances, so the point does not
		// hold the caller's objects.
		linePoints.add(new LinePointController(linePoint, new Vector(velocity), new Vector(acceleration), linePointCallback));
	}
	
	/**
	 * Adds a point to the position in the line that matches the location parameter.  Any
	 * points that were previously in that location and after are moved one point ahead.
	 * 
	 * If the location is larger than the line, then the point will be added to the end
	 * of the line.
	 * @param location
	 * @param linePoint
	 */
	public void addPoint (int location, Vector linePoint) {
		addPoint(location, linePoint, new Vector(0, 0, 0), new Vector(0,0,0));
	}
	
	public synchronized void addPoint (int location, Vector linePoint, Vector velocity, Vector acceleration) {
		// A location at or past the current size appends instead.
		if (location < linePoints.size()) {
			lineModel.addPoint(location, linePoint);
			linePoints.add(location, new LinePointController(linePoint, new Vector(velocity), new Vector(acceleration), linePointCallback));
		} else {
			addPoint(linePoint, velocity, acceleration);
		}
	}
	
	public LinePointController getPoint (int location) {
		// Returns null past the end. A negative location still reaches ArrayList.get and throws.
		return location < linePoints.size() ? linePoints.get(location) : null; 
	}

	public synchronized void clear () {
		// Only the controllers are dropped; the line model keeps its points.
		linePoints.clear();
	}

	/**
	 * Negative positions mean the last point. When startPosition > endPosition, each point from
	 * endPosition up to startPosition - 1 takes the old motion of the next point, then
	 * startPosition takes the new motion. For example, start 3 and end 0: points 0-2 take the old
	 * motion of 1-3. When startPosition < endPosition nothing changes.
	 */
	public synchronized void propagate (int startPosition, int endPosition, Vector velocity, Vector acceleration) {

		if (startPosition<0) {
			startPosition = linePoints.size() -1;
		}

		if (endPosition<0) {
			endPosition = linePoints.size() -1;
		}

		// Reached only for an empty list, where size() - 1 is -1.
		if (startPosition<0 || endPosition<0) {
			return;
		}

		if (startPosition == endPosition) {
			LinePointController initialPoint = linePoints.get(startPosition);
			initialPoint.pointVelocity.set(velocity);
			initialPoint.pointAcceleration.set(acceleration);
		}

		if (startPosition > endPosition) {
			int index = 0;
			for (LinePointController linePoint : linePoints) {

				if (index < endPosition || index > startPosition) {
					//don't use ++index in if clause, since index won't increment when this happens
					index++;
					continue;
				}

				if (index==startPosition) {
					linePoint.pointVelocity.set(velocity);
					linePoint.pointAcceleration.set(acceleration);
				} else {
					//grab next point but don't copy any position data
					LinePointController previousPoint = linePoints.get(index+1);
					linePoint.pointVelocity.set(previousPoint.pointVelocity);
					linePoint.pointAcceleration.set(previousPoint.pointAcceleration);
				}

				index++;
			}
		}
	}
}
