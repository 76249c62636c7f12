package oms.mmc.repository.dto.model;

/** Placeholder item put before a first block that needs space above it. */
public class AdEmptyModel {
}
