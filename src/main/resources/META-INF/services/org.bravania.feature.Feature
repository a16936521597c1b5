org.bravania.cli.CliFeatureModule
org.bravania.feature.logging.LoggingFeatureModule
org.bravania.feature.file.FileFeatureModule
