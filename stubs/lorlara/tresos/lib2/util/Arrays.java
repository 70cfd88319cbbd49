// Stand-in for the host tool's lib2 (not the real implementation): array helpers.
package lorlara.tresos.lib2.util;

import java.util.Objects;

public class Arrays {

	private Arrays() {
	}

	public static boolean contains(Object[] array, Object value) {
		for (Object element : array) {
			if (Objects.equals(element, value)) return true;
		}
		return false;
	}
}
