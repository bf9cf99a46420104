/*
 * An empty class with no members or behaviour.
 */
package com.velbelor.casino;

public class DataBindingInfo {
}
