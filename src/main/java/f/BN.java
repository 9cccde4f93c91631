/*
 * Empty FileProvider subclass; all its behaviour comes from the androidx FileProvider.
 */
package f;

import androidx.core.content.FileProvider;

public class BN extends FileProvider {
}
