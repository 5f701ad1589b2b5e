/*
 * A contact that does nothing: solve is empty, and copy returns a new NullContact.
 */
package app.core;

import java.util.ArrayList;

public final class NullContact extends Contact
{
	public void solve(ContactListener listener)
	{
	}

	public Contact copy()
	{
		return new NullContact();
	}

	public ArrayList getManifolds()
	{
		// The return value is null rather than an empty list, so callers must check before
		// iterating.
		System.out.println("NullContact.GetManifolds()");
		return null;
	}
}
