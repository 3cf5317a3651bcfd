/*
 * Level-select scroll modes: idle, following a finger, or easing to a page.
 */
package com.norvavan.qie.levelselect;

enum ScrollState {
	
	Stoped, Drag, Restore
}
