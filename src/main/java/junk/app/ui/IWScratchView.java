/*
 * Contract for a scratch-off view: an over image erased by touch to reveal a back image, with
 * reveal size, antialias, reset and clear controls.
 */
package junk.app.ui;

import android.graphics.Bitmap;

public interface IWScratchView {
	
	 public boolean isScratchable();
	 
	 public void setScratchable(boolean flag);
	 
	 public void setOverImageResoures(int ResId);
	
	 public void setBackImageResoures(int ResId);
	 
	 public void setRevealSize(int size);
	 
	 public void setAntiAlias(boolean flag);
	 
	 public void resetView();
	 
	 public void clearAll();
	 
	 public void setOverImageBitmap(Bitmap bitmap);
	 
	 public void setBackImageBitmap(Bitmap bitmap);

}
