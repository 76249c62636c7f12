package oms.mmc.util
