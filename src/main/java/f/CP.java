/*
 * Empty FileProvider subclass that inherits all of its behaviour from the androidx FileProvider.
 */
package f;

import androidx.core.content.FileProvider;

public class CP extends FileProvider {
}
