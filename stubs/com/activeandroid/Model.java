// Stand-in for ActiveAndroid's Model (database mapper): an empty base class, nothing is persisted.
package com.activeandroid;

public abstract class Model {}
