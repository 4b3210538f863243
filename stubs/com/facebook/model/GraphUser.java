/* Stand-in for the Facebook SDK's user type (sign-in is not rebuilt): the game only holds one. */
package com.facebook.model;

public interface GraphUser {
}
