// Stand-in for the YouTube player activity library, which no registry here serves: the one orientation the app names.
package com.thefinestartist.ytpa.enums;

public enum Orientation { AUTO }
