/* Stand-in for the pay SDK's native library megjb, which cannot be had: an empty library,
   so that CmgameApplication's System.loadLibrary("megjb") finds something to load. */
void megjb_stand_in(void) {}
