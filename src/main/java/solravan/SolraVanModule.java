/*
 * Editor module that inherits all behavior from BaseEditorModule unchanged.
 */
package solravan;

import unnamed.BaseEditorModule;

public class SolraVanModule extends BaseEditorModule {

}
