// Stand-in for Motorola's full-screen canvas library (com.hellomoto.fullscreen.FullCn),
// which no registry serves. Its subclasses use only the members of Canvas itself.
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {
}
