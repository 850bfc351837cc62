/*
 * Pairs a type string with the enemy it belongs to. Both are fixed at construction and are only
 * read back through the getters.
 */
package com.zenvinia.extras;

import com.zenvinia.object.enemies.EnemyBase;

/**
 * User data of an enemy's body: the contact listener tells enemy bodies from the string-tagged
 * ones by this class and reaches the enemy through getObject().
 */
public class UserDataCustom {
	private final String type;
	private final EnemyBase object;

	public UserDataCustom(String type, EnemyBase object) {
		this.type = type;
		this.object = object;
	}

	public String getType() {
		return type;
	}

	public EnemyBase getObject() {
		return object;
	}
}
