/*
 * Mutable holder for a File, null unless given or assigned.
 */
package oms.mmc.fu.utils

import java.io.File

internal class OutputFileTaker constructor(var file: File? = null)
