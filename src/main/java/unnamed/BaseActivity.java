package unnamed;

/**
 * Common base for app activities. Adds no behaviour of its own to LegacyActivity.
 */
public class BaseActivity extends LegacyActivity {
}
