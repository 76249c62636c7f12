package oms.mmc.fast.base.util
