/* Stand-in for the coolerfall download library (not served here), written from this app's calls. */
package com.coolerfall.download;

public enum Priority {
    LOW, NORMAL, HIGH
}
