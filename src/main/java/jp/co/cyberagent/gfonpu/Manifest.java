/*
 * Exposes one permission name as a string constant inside a nested permission class.
 */
package jp.co.cyberagent.gfonpu;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="jp.co.torlano.altoproject.permission.C2D_MESSAGE";
	}
}
