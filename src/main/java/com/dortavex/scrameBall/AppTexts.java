/*
 * Static texts and the privacy-policy URL used by MainCanvas. developedByText is built once, when
 * the class initializes, so AppInfo.vendor must already be set; ScrameBall assigns it before any
 * MainCanvas is built.
 */
package com.dortavex.scrameBall;

import unnamed.AppInfo;

public final class AppTexts {

    public static String privacyPolicyUrl = "http://apps.example/pp/pp.html";
    
    public static String developedByText = "The games have been developed by "+AppInfo.vendor+" for bringing fun and enjoy to mobile users." ;
    public static String helpText = "Give the direction to box by left,right,up and down key or touch on navigation key.For give direction the box press up, left, right and down key  movement of box.";
    public static String navigationHelpText = "Use navigation key / Touch screen's Up , Down, Right , Left corners to move player";
    
    
}
