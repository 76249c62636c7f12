/*
 * Abstract subclass of BaseFragment that declares no members of its own.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import oms.mmc.app.fragment.BaseFragment;

public abstract class BaseZiWeiFragment extends BaseFragment {
}
