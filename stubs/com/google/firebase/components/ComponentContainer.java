// Stand-in for Firebase's ComponentContainer: only the type is used.
package com.google.firebase.components;

public interface ComponentContainer {
}
