package com.facebook.api;

/**
 * Stand-in for the Facebook SDK class of this name: Utility only holds a field of this type and
 * calls none of its members.
 */
public class Facebook {
}
