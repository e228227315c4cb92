/*
 * Holds a place that navigation can go to: its position, its kind (exercises, course or table), a
 * label and an index. The three-argument constructor leaves label null.
 */
package com.elrotro.mgarden.course.navbar;

import com.badlogic.gdx.math.Vector2;

/**
 * 可以导航到的目标
 *
 */
public class NavTarget {
	NavTargetType type;
	String label;
	Vector2 position;
	int index;

	public NavTarget(Vector2 position, NavTargetType type, String label, int index) {
		this.position = position;
		this.type = type;
		this.label = label;
		this.index = index;
	}

	public NavTarget(Vector2 position, NavTargetType type, int index) {
		this.position = position;
		this.type = type;
		this.index = index;
	}

	enum NavTargetType {
		exercises,
		course,
		table
	}
}
