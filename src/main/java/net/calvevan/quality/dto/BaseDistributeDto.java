/*
 * Adds a count, the public number field, to a rate entry.
 */
package net.calvevan.quality.dto;

import lombok.Data;

@Data
public class BaseDistributeDto extends BaseRateDto {
    public long number;
}
