/*
 * Declares a type that reports a file extension as a string.
 */
package com.hk.bridelor.interfaces;

public interface IFileType {
    String  getExtension();
}
