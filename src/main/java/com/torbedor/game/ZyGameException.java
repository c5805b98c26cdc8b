/*
 * Unchecked error carrying a numeric code, printed to standard error when constructed;
 * ZyGameManager throws codes 1000 to 1002.
 */
package com.torbedor.game;

public class ZyGameException extends RuntimeException
{
	private static final long serialVersionUID = 1035102408223715694L;
	private int mCode;

	public ZyGameException(int code)
	{
		mCode = code;
		System.err.println("ZyGameException code:"+mCode);
	}
	
	public int getErrCode() 
	{
		return mCode;
	}
	
	@Override
	public void printStackTrace()
	{
		super.printStackTrace();
	}
}
